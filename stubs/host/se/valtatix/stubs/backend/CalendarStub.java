// Part of the backend stand-in (see BackendStub): the API module's CalendarResource.
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.List;

import se.valtatix.api.internal.dto.CalendarDTO;
import se.valtatix.api.internal.dto.pbxtable.CreatePbxEventDTO;
import se.valtatix.api.internal.dto.pbxtable.CreatePbxEventResponseDTO;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.ProfileEntityKey;
import se.valtatix.api.internal.resource.CalendarResource;

public class CalendarStub implements CalendarResource {

    private final StubState state;
    /** The events added, in order. */
    final List<CreatePbxEventDTO> events = new ArrayList<>();

    CalendarStub(StubState state) {
        this.state = state;
    }

    /** Removes the events of the given extensions. */
    @Override
    public synchronized void clearPbxCalendars(List<ExtensionEntityKey> extensionKeys) {
        events.removeIf(e -> e.getPbxAccounts() != null && e.getPbxAccounts().stream().anyMatch(extensionKeys::contains));
    }

    @Override
    public synchronized List<CalendarDTO> getPbxCalendars() {
        return state.calendars;
    }

    /** Stores the event; one answer for each extension it is for. */
    @Override
    public synchronized List<CreatePbxEventResponseDTO> addPbxCalendarEvent(ProfileEntityKey profile, CreatePbxEventDTO event) {
        events.add(event);
        List<CreatePbxEventResponseDTO> responses = new ArrayList<>();
        if (event.getPbxAccounts() != null) {
            event.getPbxAccounts().forEach(account -> responses.add(new CreatePbxEventResponseDTO()));
        }
        return responses;
    }
}
