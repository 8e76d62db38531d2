// Part of the backend stand-in (see BackendStub): the company's services (queues, IVRs,
// conferences, shared voicemail, chat channels) and the call history's voice messages.
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import se.valtatix.api.internal.dto.CallRecordDTO;
import se.valtatix.api.internal.dto.CallRecordPageDTO;
import se.valtatix.api.internal.dto.ChannelDTO;
import se.valtatix.api.internal.dto.ConferenceDTO;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.QueueDTO;
import se.valtatix.api.internal.dto.ReferDTO;
import se.valtatix.api.internal.dto.VoicemailDTO;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ServicesApi {

    private final StubState state;

    ServicesApi(StubState state) {
        this.state = state;
    }

    @GET
    @Path("queues")
    public synchronized List<QueueDTO> queues() {
        return state.queues;
    }

    @GET
    @Path("refers")
    public synchronized List<ReferDTO> refers() {
        return state.refers;
    }

    @GET
    @Path("refers/{key}")
    public synchronized ReferDTO refer(@PathParam("key") String key) {
        return state.refers.stream().filter(r -> r.getKey().getKey().equals(key)).findFirst().orElseThrow(NotFoundException::new);
    }

    @GET
    @Path("conferences")
    public synchronized List<ConferenceDTO> conferences() {
        return state.conferences;
    }

    @GET
    @Path("voicemails")
    public synchronized List<VoicemailDTO> voicemails() {
        return state.voicemails;
    }

    @GET
    @Path("channels")
    public synchronized List<ChannelDTO> channels() {
        return state.channels;
    }

    @GET
    @Path("extensions/{key}/callrecords")
    public synchronized CallRecordPageDTO callRecords(@PathParam("key") String key) {
        CallRecordPageDTO page = new CallRecordPageDTO();
        page.setRecords(state.callRecords.getOrDefault(key, List.of()));
        return page;
    }

    /** Deletes the extension's voice messages, also from the calls that left them. */
    @DELETE
    @Path("extensions/{key}/voicemessages")
    public synchronized void deleteVoiceMessages(@PathParam("key") String key) {
        ExtensionDTO extension = state.requireExtension(key);
        extension.setVoiceMessages(new ArrayList<>());
        for (CallRecordDTO record : state.callRecords.getOrDefault(key, List.of())) {
            if (record.getVoiceMessage() != null) {
                state.voiceMessageSounds.remove(record.getVoiceMessage().getUniqueId());
                record.setVoiceMessage(null);
            }
        }
    }

    @GET
    @Path("voicemessages/{uniqueId}/sound")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    public synchronized byte[] sound(@PathParam("uniqueId") String uniqueId) {
        byte[] sound = state.voiceMessageSounds.get(uniqueId);
        if (sound == null) {
            throw new NotFoundException();
        }
        return sound;
    }
}
