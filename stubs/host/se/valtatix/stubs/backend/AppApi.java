// Part of the backend stand-in (see BackendStub): the endpoints the app's APIClient calls.
package se.valtatix.stubs.backend;

import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.FavoriteDTO;
import se.valtatix.api.internal.dto.MobileSubscriptionDTO;
import se.valtatix.api.internal.dto.SessionDTO;
import se.valtatix.api.internal.dto.SimCardDTO;
import se.valtatix.api.internal.entity.FavoriteEntityKey;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class AppApi {

    static final String USER = "stub.user";

    private final StubState state;

    AppApi(StubState state) {
        this.state = state;
    }

    @GET
    @Path("session")
    public SessionDTO session(@Context ContainerRequestContext request) {
        SessionDTO session = new SessionDTO();
        session.setExtension(state.requestingExtension(request));
        return session;
    }

    @GET
    @Path("extensions")
    public synchronized List<ExtensionDTO> extensions() {
        return state.extensions;
    }

    @GET
    @Path("extensions/{key}")
    public ExtensionDTO getExtension(@PathParam("key") String key) {
        return state.requireExtension(key);
    }

    @PUT
    @Path("extensions/{key}/showposition")
    public synchronized ExtensionDTO showPosition(@PathParam("key") String key, Boolean showPosition) {
        ExtensionDTO extension = state.requireExtension(key);
        extension.setShowPosition(showPosition);
        return extension;
    }

    @PUT
    @Path("extensions/{key}/mobilesubscription/state")
    public synchronized MobileSubscriptionDTO subscriptionState(@PathParam("key") String key, Boolean trafficControlled) {
        MobileSubscriptionDTO subscription = state.subscription(key);
        subscription.setTrafficControlled(trafficControlled);
        return subscription;
    }

    @POST
    @Path("extensions/{key}/mobilesubscription/roamingreset")
    public synchronized MobileSubscriptionDTO roamingReset(@PathParam("key") String key, SimCardDTO simCard) {
        return state.subscription(key);
    }

    @GET
    @Path("favorites")
    public synchronized List<FavoriteDTO> favorites() {
        return state.favorites;
    }

    @POST
    @Path("favorites")
    public synchronized FavoriteDTO addFavorite(FavoriteDTO favorite) {
        int next = state.favorites.stream().map(f -> f.getKey().getKey().replaceAll("\\D", ""))
                .filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).max().orElse(0) + 1;
        favorite.setKey(new FavoriteEntityKey("fav" + next));
        state.favorites.add(favorite);
        return favorite;
    }

    @DELETE
    @Path("favorites/{key}")
    public synchronized void deleteFavorite(@PathParam("key") String key) {
        List<FavoriteDTO> left = state.favorites.stream().filter(f -> !f.getKey().getKey().equals(key)).collect(Collectors.toList());
        if (left.size() == state.favorites.size()) {
            throw new NotFoundException();
        }
        state.favorites = left;
    }
}
