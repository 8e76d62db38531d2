// Part of the backend stand-in (see BackendStub): the contacts tab's endpoints.
package se.valtatix.stubs.backend;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import se.valtatix.api.internal.dto.ContactDTO;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ContactsApi {

    private final StubState state;

    ContactsApi(StubState state) {
        this.state = state;
    }

    /** The company phone book. */
    @GET
    @Path("contacts")
    public List<ContactDTO> contacts() {
        synchronized (state) {
            return state.contacts;
        }
    }

    /** Invites the number to the customer's account; the stand-in keeps it. */
    @POST
    @Path("invitations")
    public Boolean invite(String number) {
        synchronized (state) {
            state.invitations.add(number);
        }
        return true;
    }
}
