// Part of the backend stand-in (see BackendStub): the omni tickets the app's APIClient asks for,
// their events, and their assignment, from StubState.
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import se.valtatix.api.internal.dto.OmniTicketDTO;
import se.valtatix.api.internal.dto.OmniTicketEventDTO;
import se.valtatix.api.internal.entity.ExtensionEntityKey;

@Path("/omni/tickets")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class OmniApi {

    static final int PAGE_SIZE = 20;

    private final StubState state;

    OmniApi(StubState state) {
        this.state = state;
    }

    private OmniTicketDTO ticket(String key) {
        return state.tickets.stream().filter(t -> t.getKey().getKey().equals(key)).findFirst().orElseThrow(NotFoundException::new);
    }

    /** A page (from 0) of the tickets: "mine" are the user's open ones, "unassigned" the open ones of nobody; newest first. */
    @GET
    public synchronized List<OmniTicketDTO> tickets(@QueryParam("filter") String filter, @QueryParam("page") int page,
                                                    @Context ContainerRequestContext request) {
        ExtensionEntityKey me = new ExtensionEntityKey(((StubState.User) request.getProperty(AppApi.USER)).extension);
        List<OmniTicketDTO> shown = state.tickets.stream()
                .filter(t -> "mine".equals(filter) ? t.getState() == OmniTicketDTO.TicketState.OPEN && me.equals(t.getAssignee())
                        : !"unassigned".equals(filter) || t.getState() == OmniTicketDTO.TicketState.OPEN && t.getAssignee() == null)
                .sorted(Comparator.comparing(OmniTicketDTO::getCreatedDate).reversed())
                .collect(Collectors.toList());
        return new ArrayList<>(shown.subList(Math.min(page * PAGE_SIZE, shown.size()), Math.min((page + 1) * PAGE_SIZE, shown.size())));
    }

    @GET
    @Path("{key}/events")
    public synchronized List<OmniTicketEventDTO<?>> events(@PathParam("key") String key) {
        ticket(key);
        return state.ticketEvents.getOrDefault(key, new ArrayList<>());
    }

    @PUT
    @Path("{key}/assignee")
    public synchronized OmniTicketDTO assign(@PathParam("key") String key, ExtensionEntityKey assignee) {
        OmniTicketDTO ticket = ticket(key);
        state.requireExtension(assignee.getKey());
        ticket.setAssignee(assignee);
        return ticket;
    }
}
