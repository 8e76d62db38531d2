// Part of the backend stand-in (see BackendStub): the number lookup and the call toggle that the
// call options overlay uses.
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import se.valtatix.api.internal.dto.ContactDTO;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.NumberDTO;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class CallOptionsApi {

    private final StubState state;

    CallOptionsApi(StubState state) {
        this.state = state;
    }

    /** The phone book's contacts that have the number in any of its forms. */
    @GET
    @Path("lookup")
    public synchronized List<ContactDTO> lookup(@QueryParam("number") String number) {
        return state.contacts.stream().filter(c -> numbers(c).anyMatch(n ->
                number.equals(n.getNumber()) || number.equals(n.getE164()) || number.equals(n.getNationalFormat())))
                .collect(Collectors.toList());
    }

    private static Stream<NumberDTO> numbers(ContactDTO contact) {
        List<NumberDTO> all = new ArrayList<>();
        all.add(contact.getMobile());
        all.add(contact.getFixed());
        all.add(contact.getAltTelephone1());
        all.add(contact.getAltTelephone2());
        if (contact.getPhoneNumber() != null) {
            all.addAll(contact.getPhoneNumber());
        }
        return all.stream().filter(Objects::nonNull);
    }

    @POST
    @Path("extensions/{key}/activecall/toggle")
    public synchronized ExtensionDTO toggle(@PathParam("key") String key) {
        ExtensionDTO extension = state.requireExtension(key);
        state.callToggles.add(key);
        return extension;
    }
}
