// Part of the backend stand-in (see BackendStub): the endpoints of the settings (voicemail
// settings, the sounds to choose from, eSIM orders).
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import se.valtatix.api.internal.dto.ESimProfileDTO;
import se.valtatix.api.internal.dto.ESimProfileState;
import se.valtatix.api.internal.dto.MobileSubscriptionDTO;
import se.valtatix.api.internal.dto.SimCardDTO;
import se.valtatix.api.internal.dto.VoicemailSettingsDTO;
import se.valtatix.api.internal.entity.ExtensionEntityKey;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class SettingsApi {

    private final StubState state;

    SettingsApi(StubState state) {
        this.state = state;
    }

    private VoicemailSettingsDTO voicemailSettings(String key) {
        VoicemailSettingsDTO settings = state.voicemailSettings.get(key);
        if (settings == null) {
            throw new NotFoundException("No voicemail");
        }
        settings.setKey(new ExtensionEntityKey(key));
        return settings;
    }

    @GET
    @Path("extensions/{key}/voicemailsettings")
    public synchronized VoicemailSettingsDTO getVoicemailSettings(@PathParam("key") String key) {
        return voicemailSettings(key);
    }

    /** Stores the fields that are sent; the others stay as they are. */
    @PUT
    @Path("extensions/{key}/voicemailsettings")
    public synchronized Boolean updateVoicemailSettings(@PathParam("key") String key, VoicemailSettingsDTO sent) {
        VoicemailSettingsDTO settings = voicemailSettings(key);
        if (sent.getPin() != null) settings.setPin(sent.getPin());
        if (sent.getAutoLogin() != null) settings.setAutoLogin(sent.getAutoLogin());
        if (sent.getBusySound() != null) settings.setBusySound(sent.getBusySound());
        if (sent.getUnavailSound() != null) settings.setUnavailSound(sent.getUnavailSound());
        if (sent.getNoticeSMS() != null) settings.setNoticeSMS(sent.getNoticeSMS());
        if (sent.getNoticeEmail() != null) settings.setNoticeEmail(sent.getNoticeEmail());
        if (sent.getLeaveMessage() != null) settings.setLeaveMessage(sent.getLeaveMessage());
        if (sent.getHold() != null) settings.setHold(sent.getHold());
        if (sent.getOperator() != null) settings.setOperator(sent.getOperator());
        if (sent.getOperatorNumberDTO() != null) settings.setOperatorNumberDTO(sent.getOperatorNumberDTO());
        if (sent.getRedialType() != null) settings.setRedialType(sent.getRedialType());
        return true;
    }

    /** Adds an eSIM, released for download, to the extension's mobile subscription. */
    @POST
    @Path("extensions/{key}/mobilesubscription/esim")
    public synchronized SimCardDTO orderEsim(@PathParam("key") String key, SimCardDTO ordered) {
        MobileSubscriptionDTO subscription = state.subscription(key);
        if (subscription.getSimcards() == null) {
            subscription.setSimcards(new ArrayList<>());
        }
        List<SimCardDTO> simCards = subscription.getSimcards();
        ESimProfileDTO profile = new ESimProfileDTO();
        profile.setState(ESimProfileState.RELEASED);
        profile.setActivationCode("LPA:1$smdp.valtatix.se$" + key + "-" + (simCards.size() + 1));
        profile.setPin(String.format("%04d", Math.floorMod(profile.getActivationCode().hashCode(), 10000)));
        SimCardDTO simCard = new SimCardDTO();
        simCard.setActive(false);
        simCard.setEsimProfile(profile);
        simCards.add(simCard);
        return simCard;
    }
}
