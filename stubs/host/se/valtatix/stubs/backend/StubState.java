// Part of the backend stand-in (see BackendStub): the backend's data, seeded from a JSON file.
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.NotFoundException;
import javax.ws.rs.container.ContainerRequestContext;

import se.valtatix.api.internal.dto.CalendarDTO;
import se.valtatix.api.internal.dto.CallRecordDTO;
import se.valtatix.api.internal.dto.ChannelDTO;
import se.valtatix.api.internal.dto.ConferenceDTO;
import se.valtatix.api.internal.dto.ChatPostDTO;
import se.valtatix.api.internal.dto.ChatSessionDTO;
import se.valtatix.api.internal.dto.ContactDTO;
import se.valtatix.api.internal.dto.CustomerDTO;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.FavoriteDTO;
import se.valtatix.api.internal.dto.MobileSubscriptionDTO;
import se.valtatix.api.internal.dto.QueueCallRecordDTO;
import se.valtatix.api.internal.dto.QueueDTO;
import se.valtatix.api.internal.dto.QueueStatisticsSummaryDTO;
import se.valtatix.api.internal.dto.SoundDTO;
import se.valtatix.api.internal.dto.ReferDTO;
import se.valtatix.api.internal.dto.VoicemailDTO;
import se.valtatix.api.internal.dto.OmniTicketDTO;
import se.valtatix.api.internal.dto.OmniTicketEventDTO;

/** Everything the stand-in backend knows; the seed file has the same shape. */
public class StubState {

    /** A user who can sign in, and the extension that is theirs. */
    public static class User {
        public String username;
        public String password;
        public String extension;
    }

    public List<User> users = new ArrayList<>();
    public List<ExtensionDTO> extensions = new ArrayList<>();
    public List<FavoriteDTO> favorites = new ArrayList<>();
    /** The company phone book, searched by number lookups. */
    public List<ContactDTO> contacts = new ArrayList<>();
    public CustomerDTO customer = new CustomerDTO();
    public List<CalendarDTO> calendars = new ArrayList<>();
    // services and history
    public List<QueueDTO> queues = new ArrayList<>();
    public List<ReferDTO> refers = new ArrayList<>();
    public List<ConferenceDTO> conferences = new ArrayList<>();
    /** The shared voicemail boxes. */
    public List<VoicemailDTO> voicemails = new ArrayList<>();
    /** The live-chat widget channels. */
    public List<ChannelDTO> channels = new ArrayList<>();
    /** Each extension's call history, by the extension's key. */
    public Map<String, List<CallRecordDTO>> callRecords = new HashMap<>();
    /** The recordings of the voice messages, by their unique id (base64 in the seed). */
    public Map<String, byte[]> voiceMessageSounds = new HashMap<>();
    // chat and omni
    /** The chat sessions (one-to-one sessions, rooms and public rooms) with their members. */
    public List<ChatSessionDTO> chatSessions = new ArrayList<>();
    /** The posts of each chat session, by the session's key. */
    public Map<String, List<ChatPostDTO>> chatPosts = new HashMap<>();
    /** The rooms' pictures, by the session's key. */
    public Map<String, byte[]> roomImages = new HashMap<>();
    public List<OmniTicketDTO> tickets = new ArrayList<>();
    /** The events of each ticket, by the ticket's key. */
    public Map<String, List<OmniTicketEventDTO<?>>> ticketEvents = new HashMap<>();

    // settings
    /** Each extension's voicemail settings, by the extension's key. */
    public java.util.Map<String, se.valtatix.api.internal.dto.VoicemailSettingsDTO> voicemailSettings = new java.util.HashMap<>();
    /** Each call the stand-in has answered, as "METHOD path", oldest first. */
    public final List<String> requests = new ArrayList<>();

    // contacts
    /** The numbers invited from outside the company, oldest first. */
    public List<String> invitations = new ArrayList<>();

    // call options
    /** The extensions whose active call was moved to the app, oldest first. */
    public List<String> callToggles = new ArrayList<>();

    // queue
    /** Each queue's calls (waiting, ongoing and ended), by the queue's key. */
    public Map<String, List<QueueCallRecordDTO>> queueCallRecords = new HashMap<>();
    /** Each queue's statistics, by the queue's key. */
    public Map<String, QueueStatisticsSummaryDTO> queueStatistics = new HashMap<>();
    /** The customer's recorded sounds, which queues and voicemail can play. */
    public List<SoundDTO> sounds = new ArrayList<>();

    public synchronized Optional<ExtensionDTO> extension(String key) {
        return extensions.stream().filter(e -> e.getKey() != null && e.getKey().getKey().equals(key)).findFirst();
    }

    /** The extension with the key; answers 404 when there is none. */
    public ExtensionDTO requireExtension(String key) {
        return extension(key).orElseThrow(NotFoundException::new);
    }

    /** The extension of the user the request is answered as (see BackendStub). */
    public ExtensionDTO requestingExtension(ContainerRequestContext request) {
        return requireExtension(((User) request.getProperty(AppApi.USER)).extension);
    }

    /** The extension's mobile subscription; answers 404 without the extension or the subscription. */
    public MobileSubscriptionDTO subscription(String key) {
        ExtensionDTO extension = requireExtension(key);
        if (extension.getMobileSubscription() == null) {
            throw new NotFoundException("No mobile subscription");
        }
        return extension.getMobileSubscription();
    }

    public synchronized Optional<User> user(String username, String password) {
        return users.stream().filter(u -> u.username.equals(username) && u.password.equals(password)).findFirst();
    }
}
