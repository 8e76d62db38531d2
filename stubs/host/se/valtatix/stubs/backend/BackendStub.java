// Stand-in for the Valtatix backend, which is outside this code: a small HTTP server on localhost
// (Jersey on the JDK's HTTP server) that answers the app's API calls from its in-memory state,
// seeded from a JSON file, and stores what it is sent. Tests and the start command run it.
package se.valtatix.stubs.backend;

import com.sun.net.httpserver.HttpServer;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;

import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;

import se.valtatix.android.otg.api.APIClient;

public class BackendStub implements AutoCloseable {

    public final StubState state;
    private final HttpServer server;

    private BackendStub(StubState state) {
        this.state = state;
        ResourceConfig config = new ResourceConfig()
                .register(JacksonFeature.class)
                .register(new APIClient.ObjectMapperResolver())
                .register((ContainerRequestFilter) this::authenticate)
                .register(new AppApi(state))
                .register(new ChatApi(state))
                .register(new OmniApi(state))
                .register(new CustomersStub(state))
                .register(new CustomerInfoStub(state))
                .register(new CalendarStub(state))
                .register(new BankIDStub(state))
                .register(new CallOptionsApi(state))
                .register(new ServicesApi(state))
                .register(new SettingsApi(state))
                .register(new QueueApi(state))
                .register(new ContactsApi(state));
        server = JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:0/"), config);
    }

    /** Starts the stand-in on a free port of this machine with the state in the seed file. */
    public static BackendStub start(File seed) throws IOException {
        return new BackendStub(APIClient.createObjectMapper().readValue(seed, StubState.class));
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Each request carries the credentials of a seeded user; it is answered as that user. */
    private void authenticate(ContainerRequestContext request) {
        synchronized (state) {
            state.requests.add(request.getMethod() + " " + request.getUriInfo().getPath());
        }
        String header = request.getHeaderString(HttpHeaders.AUTHORIZATION);
        Optional<StubState.User> user = Optional.empty();
        if (header != null && header.startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            user = state.user(credentials[0], credentials.length > 1 ? credentials[1] : "");
        }
        request.setProperty(AppApi.USER, user.orElseThrow(() -> new NotAuthorizedException("Basic")));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
