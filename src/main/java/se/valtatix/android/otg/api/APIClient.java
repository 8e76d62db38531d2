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
import se.valtatix.android.otg.features.omni.main.OmniMainFilter;
import se.valtatix.api.internal.dto.ChatPostDTO;
import se.valtatix.api.internal.dto.ChatSessionDTO;
import se.valtatix.api.internal.dto.ContactDTO;
import se.valtatix.api.internal.dto.CustomerDTO;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.FavoriteDTO;
import se.valtatix.api.internal.dto.MobileSubscriptionDTO;
import se.valtatix.api.internal.dto.OmniTicketDTO;
import se.valtatix.api.internal.dto.OmniTicketEventDTO;
import se.valtatix.api.internal.dto.SessionDTO;
import se.valtatix.api.internal.dto.SimCardDTO;
import se.valtatix.api.internal.entity.ChatMessageEntityKey;
import se.valtatix.api.internal.entity.ChatSessionEntityKey;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.dto.CallRecordDTO;
import se.valtatix.api.internal.dto.CallRecordPageDTO;
import se.valtatix.api.internal.dto.ChannelDTO;
import se.valtatix.api.internal.dto.ConferenceDTO;
import se.valtatix.api.internal.dto.QueueDTO;
import se.valtatix.api.internal.dto.ReferDTO;
import se.valtatix.api.internal.dto.VoiceMessageDTO;
import se.valtatix.api.internal.dto.VoicemailDTO;
import se.valtatix.api.internal.entity.ReferEntityKey;
import se.valtatix.api.internal.entity.OmniTicketEntityKey;
import se.valtatix.api.internal.dto.CallActionDTO;
import se.valtatix.api.internal.dto.QueueCallRecordDTO;
import se.valtatix.api.internal.dto.QueueMemberDTO;
import se.valtatix.api.internal.dto.QueueStatisticsSummaryDTO;
import se.valtatix.api.internal.dto.QueueWaveDTO;
import se.valtatix.api.internal.dto.QueueWaveMappingDTO;
import se.valtatix.api.internal.dto.SoundDTO;
import se.valtatix.api.internal.entity.QueueEntityKey;
import se.valtatix.api.internal.entity.QueueWaveEntityKey;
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
        this.client = ClientBuilder.newBuilder()
                .register(JacksonFeature.class)
                .register(new ObjectMapperResolver())
                .build();
    }

    /** The JSON mapping of the API's DTOs. */
    public static ObjectMapper createObjectMapper() {
        return new ObjectMapper()
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    }

    /**
     * Gives Jersey's Jackson support a mapper of createObjectMapper(), here and in the backend
     * stand-in. A class (not a lambda), so that Jersey sees it resolves ObjectMapper and uses it.
     */
    public static class ObjectMapperResolver implements ContextResolver<ObjectMapper> {
        private final ObjectMapper mapper = createObjectMapper();

        @Override
        public ObjectMapper getContext(Class<?> type) {
            return mapper;
        }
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

    /** The Authorization header's value with the signed-in account's credentials, as the API wants them; null without an account. */
    public static String authorizationHeader(Context context) {
        Account account = AccountUtils.getAccount(context);
        if (account == null) {
            return null;
        }
        String password = AccountManager.get(context).getPassword(account);
        String credentials = account.name + ":" + (password == null ? "" : password);
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON request signed with the signed-in account's credentials. */
    private Invocation.Builder request(WebTarget target) {
        Invocation.Builder builder = target.request(MediaType.APPLICATION_JSON_TYPE);
        String authorization = authorizationHeader(context);
        if (authorization != null) {
            builder.header(HttpHeaders.AUTHORIZATION, authorization);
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

    /** The company's phone book (the shared contacts, and the user's personal ones), stored in the cache in place of the contacts it had. */
    public List<ContactDTO> fetchContacts() throws Exception {
        return cache.updateContacts(call(() -> request(target("contacts", null)).get(new GenericType<List<ContactDTO>>() {
        })));
    }

    /** Adds a colleague (ExtensionDTO) or a contact (ContactDTO) to the favourites, and to the cached ones. */
    public Single<FavoriteDTO> addFavorite(Object item) {
        FavoriteDTO favorite = new FavoriteDTO();
        if (item instanceof ExtensionDTO) {
            favorite.setType(FavoriteDTO.FavoriteDTOType.extension);
            favorite.setExtension((ExtensionDTO) item);
        } else {
            favorite.setType(FavoriteDTO.FavoriteDTOType.contact);
            favorite.setContact((ContactDTO) item);
        }
        return Single.fromCallable(() -> cache.updateFavorite(
                call(() -> request(target("favorites", null)).post(Entity.json(favorite), FavoriteDTO.class))));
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

    // call options
    /** The company phone book's contacts with this number; each is kept in the cache. */
    public Single<List<ContactDTO>> getLookup(String number) {
        return Single.fromCallable(() -> {
            List<ContactDTO> contacts = call(() -> request(target("lookup", null).queryParam("number", number))
                    .get(new GenericType<List<ContactDTO>>() {
                    }));
            for (ContactDTO contact : contacts) {
                cache.updateContact(contact, true);
            }
            return contacts;
        });
    }

    public Single<ExtensionDTO> getExtension(RequestConfig config, ExtensionEntityKey key) {
        return Single.fromCallable(() -> cache.updateExtension(config, fetchExtension(config, key)));
    }

    /** Moves the signed-in user's active call from the mobile line to the app's SIP registration. */
    public Single<ExtensionDTO> toggleCall() {
        return Single.fromCallable(() -> call(() -> request(target(me() + "/activecall/toggle", null))
                .post(null, ExtensionDTO.class)));
    }

    // services and history
    private static final RequestConfig SERVICES = new RequestConfig(RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.ALL);

    /** The company's queues, stored in the cache. */
    public List<QueueDTO> fetchQueues() throws Exception {
        return cache.updateQueues(SERVICES, call(() -> request(target("queues", SERVICES)).get(new GenericType<List<QueueDTO>>() {
        })));
    }

    /** The company's IVR menus, stored in the cache. */
    public List<ReferDTO> fetchRefers() throws Exception {
        return cache.updateRefers(SERVICES, call(() -> request(target("refers", SERVICES)).get(new GenericType<List<ReferDTO>>() {
        })));
    }

    public ReferDTO fetchRefer(ReferEntityKey key) throws Exception {
        return cache.updateRefer(SERVICES, call(() -> request(target("refers/" + key.getKey(), SERVICES)).get(ReferDTO.class)));
    }

    /** The signed-in user's conferences, stored in the cache. */
    public List<ConferenceDTO> fetchConferences() throws Exception {
        return cache.updateConferences(SERVICES, call(() -> request(target("conferences", SERVICES)).get(new GenericType<List<ConferenceDTO>>() {
        })));
    }

    /** The shared voicemail boxes, stored in the cache. */
    public List<VoicemailDTO> fetchVoicemails() throws Exception {
        return cache.updateVoicemails(SERVICES, call(() -> request(target("voicemails", SERVICES)).get(new GenericType<List<VoicemailDTO>>() {
        })));
    }

    /** The live-chat widget channels, stored in the cache. */
    public List<ChannelDTO> fetchCustomerWidgetChannels() throws Exception {
        return cache.updateCustomerWidgetChannels(call(() -> request(target("channels", null)).get(new GenericType<List<ChannelDTO>>() {
        })));
    }

    /** The extension's call history, stored in the cache. */
    public List<CallRecordDTO> fetchExtensionCallRecords(ExtensionEntityKey key) throws Exception {
        CallRecordPageDTO page = call(() -> request(target("extensions/" + key.getKey() + "/callrecords", null)).get(CallRecordPageDTO.class));
        return cache.updateExtensionCallRecords(key.getKey(), page, true);
    }

    /** Deletes all the extension's voice messages, on the server and then in the cache. */
    public void deleteAllVoiceMessages(ExtensionEntityKey key) throws Exception {
        call(() -> request(target("extensions/" + key.getKey() + "/voicemessages", null)).delete(Void.class));
        cache.deleteAllVoiceMessagesInCallRecords(key);
        List<VoiceMessageDTO> messages = cache.getVoiceMessages();
        if (messages != null) {
            messages.clear();
        }
    }

    /** The recording of a voice message, stored in the cache. */
    public byte[] fetchVoiceMessageSound(String uniqueId) throws Exception {
        byte[] sound = call(() -> request(target("voicemessages/" + uniqueId + "/sound", null))
                .accept(MediaType.APPLICATION_OCTET_STREAM_TYPE).get(byte[].class));
        cache.updateVoiceMessageSound(uniqueId, sound);
        return sound;
    }

    // chat and omni

    private static final RequestConfig CHAT_CONFIG = new RequestConfig(RequestConfig.RequestParam.CONTACT);

    private String chatSession(ChatSessionEntityKey key) {
        return "chatsessions/" + key.getKey();
    }

    /** The user's chat sessions; the cache keeps them. */
    public List<ChatSessionDTO> fetchChatSessions() throws Exception {
        return cache.updateChatSessions(CHAT_CONFIG, call(() -> request(target("chatsessions", CHAT_CONFIG))
                .get(new GenericType<List<ChatSessionDTO>>() {
                })));
    }

    /** The company's public rooms, joined or not; the cache keeps them. */
    public Single<List<ChatSessionDTO>> getPublicChatSessions() {
        return Single.fromCallable(() -> cache.updatePublicChatSessions(CHAT_CONFIG, call(() -> request(target("chatsessions/public", CHAT_CONFIG))
                .get(new GenericType<List<ChatSessionDTO>>() {
                }))));
    }

    /** The user joins the public room; the room is then one of the user's sessions. */
    public Single<ChatSessionDTO> joinPublicChatSession(ChatSessionEntityKey key) {
        return Single.fromCallable(() -> cache.updateChatSession(CHAT_CONFIG, call(() -> request(target(chatSession(key) + "/members", null))
                .post(Entity.json(""), ChatSessionDTO.class))));
    }

    /** The user leaves the public room; it is no longer one of the user's sessions. */
    public Single<ChatSessionDTO> leavePublicChatSession(ChatSessionEntityKey key) {
        return Single.fromCallable(() -> {
            ChatSessionDTO session = call(() -> request(target(chatSession(key) + "/members/me", null)).delete(ChatSessionDTO.class));
            cache.deleteChatSession(key);
            cache.updatePublicChatSession(CHAT_CONFIG, session);
            return session;
        });
    }

    /** Creates the session (a room, public or not), or makes the given session a room. */
    public Single<ChatSessionDTO> newChatSession(ChatSessionDTO session) {
        return Single.fromCallable(() -> cache.updateChatSession(CHAT_CONFIG, call(() -> request(target("chatsessions", null))
                .post(Entity.json(session), ChatSessionDTO.class))));
    }

    public Single<ChatSessionDTO> updateChatRoomNameAndDescription(ChatSessionEntityKey key, String name, String description) {
        ChatSessionDTO change = new ChatSessionDTO();
        change.setName(name);
        change.setRoomDescription(description);
        return Single.fromCallable(() -> cache.updateChatSession(CHAT_CONFIG, call(() -> request(target(chatSession(key), null))
                .put(Entity.json(change), ChatSessionDTO.class))));
    }

    /** Uploads the room's picture (JPEG bytes). */
    public Single<ChatSessionDTO> updateRoomImage(ChatSessionEntityKey key, byte[] image) {
        return Single.fromCallable(() -> cache.updateChatSession(CHAT_CONFIG, call(() -> request(target(chatSession(key) + "/image", null))
                .put(Entity.entity(image, MediaType.APPLICATION_OCTET_STREAM_TYPE), ChatSessionDTO.class))));
    }

    /** Removes the room's picture; true when there was one. */
    public Single<Boolean> deleteRoomImage(ChatSessionEntityKey key) {
        return Single.fromCallable(() -> call(() -> request(target(chatSession(key) + "/image", null)).delete(Boolean.class)));
    }

    /** The posts of the session, newest last. */
    public Single<List<ChatPostDTO>> getChatPosts(ChatSessionEntityKey key) {
        return Single.fromCallable(() -> call(() -> request(target(chatSession(key) + "/posts", null))
                .get(new GenericType<List<ChatPostDTO>>() {
                })));
    }

    /** Posts the message with its stylings (its mentions) in the session; the post comes back as stored. */
    public Single<ChatPostDTO> postChatPost(ChatSessionEntityKey key, ChatPostDTO post) {
        return Single.fromCallable(() -> call(() -> request(target(chatSession(key) + "/posts", null))
                .post(Entity.json(post), ChatPostDTO.class)));
    }

    /** The user likes the post; the post comes back with its likers. */
    public Single<ChatPostDTO> updateLikePost(ChatSessionEntityKey session, ChatMessageEntityKey post) {
        return Single.fromCallable(() -> call(() -> request(target(chatSession(session) + "/posts/" + post.getKey() + "/likes", null))
                .post(Entity.json(""), ChatPostDTO.class)));
    }

    public Single<ChatPostDTO> updateUnlikePost(ChatSessionEntityKey session, ChatMessageEntityKey post) {
        return Single.fromCallable(() -> call(() -> request(target(chatSession(session) + "/posts/" + post.getKey() + "/likes", null))
                .delete(ChatPostDTO.class)));
    }

    /** A page of the tickets the filter shows, newest first; the cache keeps them and answers with all it has for the filter. */
    public List<OmniTicketDTO> fetchTickets(OmniMainFilter filter, int page) throws Exception {
        List<OmniTicketDTO> tickets = call(() -> request(target("omni/tickets", null).queryParam("filter", filter.name()).queryParam("page", page))
                .get(new GenericType<List<OmniTicketDTO>>() {
                }));
        cache.updateOmniTickets(tickets, filter);
        return tickets;
    }

    public List<OmniTicketEventDTO<?>> fetchTicketEvents(OmniTicketEntityKey key) throws Exception {
        return cache.updateTicketEvents(key, call(() -> request(target("omni/tickets/" + key.getKey() + "/events", null))
                .get(new GenericType<List<OmniTicketEventDTO<?>>>() {
                })));
    }

    /** Assigns the ticket to the colleague. */
    public OmniTicketDTO assignTicket(OmniTicketEntityKey key, ExtensionEntityKey assignee) throws Exception {
        return cache.updateOmniTicket(call(() -> request(target("omni/tickets/" + key.getKey() + "/assignee", null))
                .put(Entity.json(assignee), OmniTicketDTO.class)));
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

    /** Orders an eSIM for the user's mobile subscription; returns the new SIM card. */
    public SimCardDTO orderEsim() throws Exception {
        return call(() -> request(target(me() + "/mobilesubscription/esim", null)).post(Entity.json(new SimCardDTO()), SimCardDTO.class));
    }

    /** The contact's picture, or null when it has none. */
    public byte[] fetchAvatar(ContactDTO contact) throws Exception {
        String url = getAvatarURL(contact);
        return url == null ? null : call(() -> request(client.target(url)).accept("image/*").get(byte[].class));
    }

    // queue
    /** The queue with its members, waves, sounds and settings. */
    public static final RequestConfig QUEUE = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.SETTINGS);

    private String queuePath(QueueEntityKey key) {
        return "queues/" + key.getKey();
    }

    /** The queue with what the config asks for (QUEUE: its members, waves, sounds and settings), stored in the cache. */
    public QueueDTO fetchQueue(RequestConfig config, QueueEntityKey key) throws Exception {
        return cache.updateQueue(config, call(() -> request(target(queuePath(key), config)).get(QueueDTO.class)));
    }

    public Single<QueueDTO> getQueue(RequestConfig config, QueueEntityKey key) {
        return Single.fromCallable(() -> fetchQueue(config, key));
    }

    /** Saves the fields the queue carries (a partial queue: the key and what changed); returns the whole queue. */
    public Single<QueueDTO> updateQueueDTO(QueueDTO queue) {
        return Single.fromCallable(() -> cache.updateQueue(QUEUE, call(() -> request(target(queuePath(queue.getKey()), null))
                .put(Entity.json(queue), QueueDTO.class))));
    }

    /** Changes a member (its logged-in state); the cached queue's member follows. */
    public QueueMemberDTO putQueueMember(QueueEntityKey queueKey, QueueMemberDTO member) throws Exception {
        QueueMemberDTO updated = call(() -> request(target(queuePath(queueKey) + "/members/" + member.getKey().getKey(), null))
                .put(Entity.json(member), QueueMemberDTO.class));
        QueueDTO queue = cache.getQueue(queueKey);
        if (queue != null) {
            if (queue.getQueueMembers() != null) {
                for (QueueMemberDTO cached : queue.getQueueMembers()) {
                    followLoggedIn(cached, updated);
                }
            }
            if (queue.getQueueWaves() != null) {
                for (QueueWaveDTO wave : queue.getQueueWaves()) {
                    for (QueueWaveMappingDTO mapping : wave.getQueueWaveMappingDTOs()) {
                        followLoggedIn(mapping.getQueueMember(), updated);
                    }
                }
            }
        }
        return updated;
    }

    /** The cached member takes the logged-in state of the updated one when they are the same member. */
    private static void followLoggedIn(QueueMemberDTO cached, QueueMemberDTO updated) {
        if (updated.getKey().equals(cached.getKey())) {
            cached.setLoggedIn(updated.getLoggedIn());
        }
    }

    public Single<QueueMemberDTO> updateQueueMember(QueueEntityKey queueKey, QueueMemberDTO member) {
        return Single.fromCallable(() -> putQueueMember(queueKey, member));
    }

    /** Adds members to the queue; returns all its members, stored in the cache. */
    public Single<List<QueueMemberDTO>> addNewQueueMembers(QueueEntityKey queueKey, List<QueueMemberDTO> members) {
        return Single.fromCallable(() -> {
            List<QueueMemberDTO> all = call(() -> request(target(queuePath(queueKey) + "/members", null))
                    .post(Entity.json(members), new GenericType<List<QueueMemberDTO>>() {
                    }));
            cache.updateQueueMembers(queueKey, all);
            return all;
        });
    }

    /** Adds members to a wave (and to the queue when new); returns the queue's waves, stored in the cache. */
    public Single<List<QueueWaveDTO>> addQueueWaveMappings(QueueEntityKey queueKey, QueueWaveEntityKey waveKey, List<QueueMemberDTO> members) {
        return Single.fromCallable(() -> {
            List<QueueWaveDTO> waves = call(() -> request(target(queuePath(queueKey) + "/waves/" + waveKey.getKey() + "/mappings", null))
                    .post(Entity.json(members), new GenericType<List<QueueWaveDTO>>() {
                    }));
            cache.updateQueueWaves(queueKey, waves);
            return waves;
        });
    }

    /** The queue's statistics today, this week and this month, with the share answered within each service level. */
    public QueueStatisticsSummaryDTO fetchQueueStatistics(QueueEntityKey key, Integer serviceLevel1, Integer serviceLevel2) throws Exception {
        WebTarget target = target(queuePath(key) + "/statistics", null);
        for (Integer level : new Integer[]{serviceLevel1, serviceLevel2}) {
            if (level != null) {
                target = target.queryParam("serviceLevel", level);
            }
        }
        WebTarget statistics = target;
        return call(() -> request(statistics).get(QueueStatisticsSummaryDTO.class));
    }

    /** The queue's newest calls (before == null), or the page of calls that came before it; all the cached calls after storing. */
    public List<QueueCallRecordDTO> fetchQueueCallRecords(QueueEntityKey key, Long before) throws Exception {
        WebTarget target = target(queuePath(key) + "/callrecords", null);
        WebTarget page = before == null ? target : target.queryParam("before", before);
        List<QueueCallRecordDTO> records = call(() -> request(page).get(new GenericType<List<QueueCallRecordDTO>>() {
        }));
        CallRecordPageDTO pageDTO = new CallRecordPageDTO();
        pageDTO.setRecords(new ArrayList<>(records));
        return cache.updateQueueCallRecords(key.getKey(), pageDTO, before == null);
    }

    /** Marks the call handled by the signed-in user; all the cached calls after storing. */
    public List<QueueCallRecordDTO> addQueueCallAction(QueueEntityKey key, QueueCallRecordDTO record) throws Exception {
        CallActionDTO action = new CallActionDTO();
        action.setAgent(ValtatixApplication.loggedInExtension);
        return storeQueueCallRecord(key, call(() -> request(target(queuePath(key) + "/callrecords/" + record.getKey().getKey() + "/actions", null))
                .post(Entity.json(action), QueueCallRecordDTO.class)));
    }

    /** Takes the handled mark off the call; all the cached calls after storing. */
    public List<QueueCallRecordDTO> removeQueueCallAction(QueueEntityKey key, QueueCallRecordDTO record, CallActionDTO action) throws Exception {
        return storeQueueCallRecord(key, call(() -> request(target(queuePath(key) + "/callrecords/" + record.getKey().getKey()
                + "/actions/" + action.getAgent().getKey().getKey(), null)).delete(QueueCallRecordDTO.class)));
    }

    private List<QueueCallRecordDTO> storeQueueCallRecord(QueueEntityKey key, QueueCallRecordDTO record) {
        cache.updateQueueCallRecord(key.getKey(), record);
        return cache.getQueueCallRecords(key.getKey());
    }

    /** The customer's sounds, stored in the cache. */
    public Single<List<SoundDTO>> getSounds(boolean isPrimaryQueue) {
        return Single.fromCallable(() -> cache.updateSoundDTOs(call(() -> request(target("sounds", null))
                .get(new GenericType<List<SoundDTO>>() {
                })), isPrimaryQueue));
    }

    // contacts
    /** Removes the favourite, on the server and then from the cached ones. */
    public Single<Boolean> removeFavorite(FavoriteDTO favorite) {
        return Single.fromCallable(() -> {
            deleteFavorite(favorite);
            return cache.removeFavorite(favorite);
        });
    }

    /** The customer's product type (as the "Flow Free" product), stored in the cache. */
    public CustomerDTO fetchProductType() throws Exception {
        return cache.updateCustomer(null, call(() -> request(target("customers/producttype", null)).get(CustomerDTO.class)));
    }

    /** Invites someone outside the company, by the mobile number, to the customer's "Flow Free" account. */
    public boolean inviteExternal(String number) throws Exception {
        return call(() -> request(target("invitations", null)).post(Entity.json(number), Boolean.class));
    }
}
