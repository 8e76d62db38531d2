/*
 * Starts a BackendStub from seed.json and calls CustomersResource through a Jersey client proxy
 * with a Basic authorization header. It checks both the departments returned and the request path
 * the backend logged.
 */
package se.valtatix.stubs

import java.io.File
import java.util.Base64
import javax.ws.rs.client.ClientBuilder
import javax.ws.rs.core.Form
import javax.ws.rs.core.MultivaluedHashMap
import org.glassfish.jersey.client.proxy.WebResourceFactory
import org.glassfish.jersey.jackson.JacksonFeature
import org.junit.Assert.assertEquals
import org.junit.Test
import se.valtatix.api.internal.resource.CustomersResource
import se.valtatix.stubs.backend.BackendStub

/** The README's example of the API module's resources, called through a client proxy. */
class ResourceProxyTest {
    @Test
    fun customersResourceThroughAClientProxy() {
        // use closes the backend when the block ends, even if an assertion fails.
        BackendStub.start(File("src/test/resources/seed.json")).use { stub ->
            val headers = MultivaluedHashMap<String, Any>()
            // Basic authorization: user and password joined by a colon, encoded in Base64.
            headers.add("Authorization", "Basic " + Base64.getEncoder().encodeToString("tester:pw".toByteArray()))
            val target = ClientBuilder.newClient().register(JacksonFeature::class.java).target(stub.url)
            // The proxy turns each call on the interface into an HTTP request based on its JAX-RS
            // annotations, and sends these headers with every request.
            val customers = WebResourceFactory.newResource(CustomersResource::class.java, target, false, headers, emptyList(), Form())

            assertEquals(listOf("Ops", "QA"), customers.departments)
            // The logged path shows that the departments getter went out as one GET under
            // customers/customers.
            assertEquals("GET customers/customers/departments", stub.state.requests.last())
        }
    }
}
