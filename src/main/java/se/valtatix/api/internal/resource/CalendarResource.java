/*
 * JAX-RS interface for PBX calendars under /calendars/pbx: listing them, clearing them for given
 * extensions, and adding an event from a CreatePbxEventDTO body.
 */
package se.valtatix.api.internal.resource;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import se.valtatix.api.internal.dto.CalendarDTO;
import se.valtatix.api.internal.dto.pbxtable.CreatePbxEventDTO;
import se.valtatix.api.internal.dto.pbxtable.CreatePbxEventResponseDTO;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.ProfileEntityKey;

@Path("/calendars")
@Produces("application/json;charset=utf-8")
public interface CalendarResource {
	@DELETE
	@Path("/pbx")
	void clearPbxCalendars(List<ExtensionEntityKey> extensionKeys);

	@GET
	@Path("/pbx")
	List<CalendarDTO> getPbxCalendars();

	@POST
	@Path("/pbx/add-event")
	@Consumes("application/json;charset=utf-8")
	List<CreatePbxEventResponseDTO> addPbxCalendarEvent(@QueryParam("profile") ProfileEntityKey profile, CreatePbxEventDTO event);

}
