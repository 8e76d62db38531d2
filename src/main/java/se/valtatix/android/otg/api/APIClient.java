package se.valtatix.android.otg.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.glassfish.jersey.jackson.JacksonFeature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.ContextResolver;

import io.reactivex.Single;
import se.valtatix.android.otg.R;
import se.valtatix.android.otg.ValtatixApplication;
import se.valtatix.android.otg.cache.Cache;
import se.valtatix.android.otg.cache.FileSystemCache;
import se.valtatix.android.otg.shared.utils.AccountUtils;
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler;
import se.valtatix.api.internal.dto.ChatSessionDTO;
import se.valtatix.api.internal.dto.ContactDTO;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.FavoriteDTO;
import se.valtatix.api.internal.dto.MobileSubscriptionDTO;
import se.valtatix.api.internal.dto.SessionDTO;
import se.valtatix.api.internal.dto.SimCardDTO;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.util.RequestConfig;

/**
 * The app's client of the Valtatix REST API: each call is an HTTP request whose answer is stored
 * in the cache, which the client creates and holds. The API's address is the "api_url" setting.
 */
public class APIClient {

    /** The parts of the cache, each saved to its own file. */
    public enum CacheType {
        SESSION, PBX_LICENSE, CONTACTS, COLORTHEME, CHAT_SESSIONS, CHAT_MESSAGES, CHAT_DETAILS,
        PUBLIC_CHAT_SESSIONS, CUSTOMER, OPEN_GRAPH, CONFERENCE, VOICEMAIL, QUEUES, REFERS, EXTENSIONS,
        CHAT_COMMENTS, CUSTOMER_WIDGET_CHANNELS, FAVORITES, QUEUE_CALL_RECORDS, QUEUE_CALL_RECORDS_BY_NUMBER,
        EXTENSION_CALL_RECORDS, EXTENSION_CALL_RECORDS_BY_NUMBER, VOICEMAIL_SETTINGS, ALLOWED_QUEUE_MEMBERS,
        CALL_WIDGETS, THIRDPARTY_CONTACTS
    }

    public static final String SETTINGS = "settings";
    public static final String SETTING_API_URL = "api_url";

    private final Context context;
    private final Cache cache;
    private final Client client;

    public APIClient(Context context) {
        this.context = context.getApplicationContext();
        this.cache = new FileSystemCache(new File(context.getCacheDir(), "data"), new File(context.getFilesDir(), "data"));
        ObjectMapper mapper = createObjectMapper();
        this.client = ClientBuilder.newBuilder()
                .register(JacksonFeature.class)
                .register((ContextResolver<ObjectMapper>) type -> mapper)
                .build();
    }

    /** The JSON mapping of the API's DTOs. */
    public static ObjectMapper createObjectMapper() {
        return new ObjectMapper()
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    }

    public Cache getCache() {
        return cache;
    }

    /** The API's base address, from the settings, else the built-in one. */
    public String getBaseUrl() {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(SETTING_API_URL, context.getString(R.string.api_url));
    }

    /** The address of the contact's picture, or null when it has none. */
    public String getAvatarURL(ContactDTO contact) {
        if (contact == null || contact.getAvatarResource() == null) {
            return null;
        }
        return client.target(getBaseUrl()).path(contact.getAvatarResource()).getUri().toString();
    }

    /** The address of the chat room's picture; version changes it, so a cached picture is fetched again. */
    public String getRoomImageUrl(ChatSessionDTO session, String version) {
        if (session == null || session.getKey() == null) {
            return null;
        }
        return client.target(getBaseUrl()).path("chatsessions").path(session.getKey().getKey()).path("image")
                .queryParam("v", version).getUri().toString();
    }

    private WebTarget target(String path, RequestConfig config) {
        WebTarget target = client.target(getBaseUrl()).path(path);
        if (config != null) {
            List<String> params = new ArrayList<>();
            for (RequestConfig.RequestParam param : RequestConfig.RequestParam.values()) {
                if (config.has(param)) {
                    params.add(param.name());
                }
            }
            if (!params.isEmpty()) {
                target = target.queryParam("params", String.join(",", params));
            }
        }
        return target;
    }

    /** A JSON request signed with the signed-in account's credentials. */
    private Invocation.Builder request(WebTarget target) {
        Invocation.Builder builder = target.request(MediaType.APPLICATION_JSON_TYPE);
        Account account = AccountUtils.getAccount(context);
        if (account != null) {
            String password = AccountManager.get(context).getPassword(account);
            String credentials = account.name + ":" + (password == null ? "" : password);
            builder.header(HttpHeaders.AUTHORIZATION,
                    "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return builder;
    }

    /** Runs the request; a success tells the app it is online again. */
    private <T> T call(Callable<T> request) throws Exception {
        T result = request.call();
        SubscriberErrorHandler.okRequest(context);
        return result;
    }

    public Single<SessionDTO> getSession() {
        return Single.fromCallable(() -> cache.updateSession(RequestConfig.ABBREVIATED,
                call(() -> request(target("session", null)).get(SessionDTO.class))));
    }

    public List<ExtensionDTO> fetchExtensions(RequestConfig config) throws Exception {
        return call(() -> request(target("extensions", config)).get(new GenericType<List<ExtensionDTO>>() {
        }));
    }

    public ExtensionDTO fetchExtension(RequestConfig config, ExtensionEntityKey key) throws Exception {
        return call(() -> request(target("extensions/" + key.getKey(), config)).get(ExtensionDTO.class));
    }

    public List<FavoriteDTO> fetchFavorites(RequestConfig config) throws Exception {
        return call(() -> request(target("favorites", config)).get(new GenericType<List<FavoriteDTO>>() {
        }));
    }

    /** Adds a colleague (ExtensionDTO) or a contact (ContactDTO) to the favourites. */
    public FavoriteDTO addFavorite(Object item) throws Exception {
        FavoriteDTO favorite = new FavoriteDTO();
        if (item instanceof ExtensionDTO) {
            favorite.setType(FavoriteDTO.FavoriteDTOType.extension);
            favorite.setExtension((ExtensionDTO) item);
        } else {
            favorite.setType(FavoriteDTO.FavoriteDTOType.contact);
            favorite.setContact((ContactDTO) item);
        }
        return call(() -> request(target("favorites", null)).post(Entity.json(favorite), FavoriteDTO.class));
    }

    public void deleteFavorite(FavoriteDTO favorite) throws Exception {
        call(() -> request(target("favorites/" + favorite.getKey().getKey(), null)).delete(Void.class));
    }

    private String me() {
        return "extensions/" + ValtatixApplication.getLoggedInKey().getKey();
    }

    public ExtensionDTO updateShowPosition(boolean showPosition) throws Exception {
        return call(() -> request(target(me() + "/showposition", null)).put(Entity.json(showPosition), ExtensionDTO.class));
    }

    public MobileSubscriptionDTO updateMobileSubscriptionState(boolean trafficControlled) throws Exception {
        return call(() -> request(target(me() + "/mobilesubscription/state", null))
                .put(Entity.json(trafficControlled), MobileSubscriptionDTO.class));
    }

    public MobileSubscriptionDTO resetRoaming(SimCardDTO simCard) throws Exception {
        return call(() -> request(target(me() + "/mobilesubscription/roamingreset", null))
                .post(Entity.json(simCard), MobileSubscriptionDTO.class));
    }

    // settings

    /** The extension's voicemail settings, kept in the cache. */
    public Single<se.valtatix.api.internal.dto.VoicemailSettingsDTO> getVoiceMailSettings(ExtensionEntityKey key) {
        return Single.fromCallable(() -> cache.updateVoiceMailSettings(key, call(() -> request(target("extensions/" + key.getKey() + "/voicemailsettings", null))
                .get(se.valtatix.api.internal.dto.VoicemailSettingsDTO.class))));
    }

    /** Saves the fields the settings hold (the others are left as they are); true when saved. */
    public Single<Boolean> updateVoicemailSetting(se.valtatix.api.internal.dto.VoicemailSettingsDTO settings) {
        return Single.fromCallable(() -> call(() -> request(target("extensions/" + settings.getKey().getKey() + "/voicemailsettings", null))
                .put(Entity.json(settings), Boolean.class)));
    }

    /** The recorded sounds that can be chosen, the user's own (private) ones or the others, kept in the cache. */
    public Single<List<se.valtatix.api.internal.dto.SoundDTO>> getSounds(boolean privateSounds) {
        return Single.fromCallable(() -> cache.updateSoundDTOs(call(() -> request(target("sounds", null))
                .get(new GenericType<List<se.valtatix.api.internal.dto.SoundDTO>>() {
                })), privateSounds));
    }

    /** Orders an eSIM for the user's mobile subscription; returns the new SIM card. */
    public SimCardDTO orderEsim() throws Exception {
        return call(() -> request(target(me() + "/mobilesubscription/esim", null)).post(Entity.json(new SimCardDTO()), SimCardDTO.class));
    }

    /** The contact's picture, or null when it has none. */
    public byte[] fetchAvatar(ContactDTO contact) throws Exception {
        String url = getAvatarURL(contact);
        return url == null ? null : call(() -> request(client.target(url)).accept("image/*").get(byte[].class));
    }
}
