/*
 * Keeps the app's in-memory copy of server data in keyed maps and writes part of it to disk
 * through FileUtils.serialize, reading it back through FileUtils.deserialize. The data covers
 * contacts, extensions, queues, refers, voicemails, chat sessions and messages, conferences, call
 * records, favorites and tickets. Most update methods merge an incoming DTO into the instance
 * already cached, field by field, and RequestConfig flags choose which fields are copied. List
 * updates then drop cached entries whose keys are missing from the new list. Restoring runs in
 * four stages (essential, VoIP UI, app start, rest), and restoreCache calls them in that order.
 * Secondary indexes (mNumberContactMap, speedyLookup, mFavoriteObjectKeyMap) are kept beside the
 * primary maps, and a presence change made locally is shielded from server overwrites for
 * SET_PRESENCE_TIMEOUT milliseconds.
 */
package se.valtatix.android.otg.cache;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.ws.rs.NotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.valtatix.android.otg.ValtatixApplication;
import se.valtatix.android.otg.api.APIClient;
import se.valtatix.android.otg.features.omni.main.OmniMainFilter;
import se.valtatix.android.otg.shared.data.Comparators;
import se.valtatix.android.otg.shared.data.TvxNumber;
import se.valtatix.android.otg.shared.ktextensions.MapKt;
import se.valtatix.android.otg.shared.ktextensions.ThirdPartyContactDTOKt;
import se.valtatix.android.otg.shared.utils.ContactUtils;
import se.valtatix.android.otg.shared.utils.ExtensionUtils;
import se.valtatix.android.otg.shared.utils.FileUtils;
import se.valtatix.android.otg.shared.utils.Utils;
import se.valtatix.api.internal.dto.ActiveCallDTO;
import se.valtatix.api.internal.dto.CalendarDTO;
import se.valtatix.api.internal.dto.CallRecordDTO;
import se.valtatix.api.internal.dto.CallRecordPageDTO;
import se.valtatix.api.internal.dto.CallWidgetDTO;
import se.valtatix.api.internal.dto.ChannelDTO;
import se.valtatix.api.internal.dto.ChatArchivedDTO;
import se.valtatix.api.internal.dto.ChatCommentDTO;
import se.valtatix.api.internal.dto.ChatContentFilter;
import se.valtatix.api.internal.dto.ChatMessageDTO;
import se.valtatix.api.internal.dto.ChatMutedDTO;
import se.valtatix.api.internal.dto.ChatPostDTO;
import se.valtatix.api.internal.dto.ChatSessionDTO;
import se.valtatix.api.internal.dto.ChatSessionDetailsDTO;
import se.valtatix.api.internal.dto.ClientDTO;
import se.valtatix.api.internal.dto.ConferenceDTO;
import se.valtatix.api.internal.dto.ContactDTO;
import se.valtatix.api.internal.dto.CustomerDTO;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.FavoriteDTO;
import se.valtatix.api.internal.dto.IntegrationAccessDTO;
import se.valtatix.api.internal.dto.NumberDTO;
import se.valtatix.api.internal.dto.OmniTicketDTO;
import se.valtatix.api.internal.dto.OmniTicketEventDTO;
import se.valtatix.api.internal.dto.OpenGraphDTO;
import se.valtatix.api.internal.dto.PbxLicenseProductDTO;
import se.valtatix.api.internal.dto.ProfileDTO;
import se.valtatix.api.internal.dto.QueueCallRecordDTO;
import se.valtatix.api.internal.dto.QueueDTO;
import se.valtatix.api.internal.dto.QueueMemberDTO;
import se.valtatix.api.internal.dto.QueueWaveDTO;
import se.valtatix.api.internal.dto.QueueWaveMappingDTO;
import se.valtatix.api.internal.dto.ReferDTO;
import se.valtatix.api.internal.dto.RoomType;
import se.valtatix.api.internal.dto.SessionDTO;
import se.valtatix.api.internal.dto.SoundDTO;
import se.valtatix.api.internal.dto.ThirdPartyContactDTO;
import se.valtatix.api.internal.dto.VoiceMessageDTO;
import se.valtatix.api.internal.dto.VoicemailDTO;
import se.valtatix.api.internal.dto.VoicemailSettingsDTO;
import se.valtatix.api.internal.entity.CallRecordEntityKey;
import se.valtatix.api.internal.entity.ChannelEntityKey;
import se.valtatix.api.internal.entity.ChatMessageEntityKey;
import se.valtatix.api.internal.entity.ChatSessionEntityKey;
import se.valtatix.api.internal.entity.ChatUserEntityKey;
import se.valtatix.api.internal.entity.ConferenceEntityKey;
import se.valtatix.api.internal.entity.ContactEntityKey;
import se.valtatix.api.internal.entity.EntityKey;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.FavoriteEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.OmniTicketEntityKey;
import se.valtatix.api.internal.entity.QueueEntityKey;
import se.valtatix.api.internal.entity.QueueWaveEntityKey;
import se.valtatix.api.internal.entity.ReferEntityKey;
import se.valtatix.api.internal.entity.VoicemailEntityKey;
import se.valtatix.api.internal.util.RequestConfig;
import se.valtatix.api.internal.v2.branding.ColorThemeV2DTO;

/**
 * Implements Cache with instance state only. Every map and holder that resetMemoryCache reassigns
 * starts empty again after a reset, while the files under mFilesDir stay until clearCache deletes
 * them.
 */
public class FileSystemCache implements Cache {

    private static final Logger LOG = LoggerFactory.getLogger(FileSystemCache.class);
    public static final int MAX_CACHED_QUEUE_LOGGED_CALLS = 300;
    /**
     * Key in mSoundDtosMap for the private sound list. updateSoundDTOs writes it only when called
     * with isPrimaryQueue true.
     */
    public static final String PRIVATE_SOUNDS_KEY = "PRIVATE_SOUNDS";
    /**
     * Key in mSoundDtosMap for the non-private list. Every call to updateSoundDTOs rewrites it.
     */
    public static final String NON_PRIVATE_SOUNDS_KEY = "NO_PRIVATE_SOUNDS";
    /**
     * Upper bound per chat session that saveChatMessages writes to disk. For example, a session
     * holding 40 messages in memory is saved with 25, while the in-memory map itself is not
     * trimmed.
     */
    private static final int NUMBER_OF_MESSAGES_TO_CACHE_PER_SESSION = 25;
    /**
     * Set by updateColorTheme and restoreColorTheme, and cleared to null by resetMemoryCache. It
     * is a plain field, not an AtomicReference like the customer or client holders.
     */
    private ColorThemeV2DTO colorThemeV2DTO;


    /**
     * Window in milliseconds during which a presence set locally through setActiveProfile wins
     * over server data for the same key. For example, with setActiveProfile at 10 000 ms, a server
     * update at 13 000 ms gives 3 000 < 5 000 and is ignored for profile and state, while one at
     * 15 000 ms gives 5 000 >= 5 000 and is applied.
     */
    private long SET_PRESENCE_TIMEOUT = 5000;
    /**
     * Primary contact store. updateContact mutates these instances in place, so any holder of a
     * reference, such as an extension whose contact was set from this map, sees later changes.
     */
    private Map<ContactEntityKey, ContactDTO> mContactKeyMap = new ConcurrentHashMap<>();
    /**
     * Third-party contacts keyed by ThirdPartyContactDTOKt.safeKey, not by the DTO's own key.
     */
    private Map<String, ThirdPartyContactDTO> socialContactKeyMap = new ConcurrentHashMap<>();
    /**
     * Index from a raw number string to its contact. updateContact fills it from the mobile, fixed
     * and two alternative numbers, removeOldContacts and deleteContact take entries out, and
     * getContact(NumberDTO) reads it.
     */
    private Map<String, ContactDTO> mNumberContactMap = new ConcurrentHashMap<>();
    /**
     * Profile lists per entity key; extensions, queues and refers all write here. Which
     * RequestConfig flags cause a write differs per entity type.
     */
    private Map<EntityKey<?>, List<ProfileDTO>> mProfilesKeyMap = new ConcurrentHashMap<>();
    /**
     * Voice message lists per extension key, written by updateExtension only when the config has
     * ALL.
     */
    private Map<EntityKey<?>, List<VoiceMessageDTO>> mVoiceMessagesKeyMap = new ConcurrentHashMap<>();
    private Map<QueueEntityKey, QueueDTO> mQueueKeyMap = new ConcurrentHashMap<>();
    /**
     * Per queue, the extensions allowed as members, keyed by extension key. The first load for a
     * queue stores a plain HashMap as the inner map.
     */
    private Map<QueueEntityKey, Map<ExtensionEntityKey, ExtensionDTO>> mQueueAllowedMembersMap = new ConcurrentHashMap<>();
    /**
     * Queue call records, keyed first by the queue's identifier string and then by the call record
     * key, so a record arriving twice replaces its earlier copy.
     */
    private Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>> mQueueCallRecordsKeyMap = new ConcurrentHashMap<>();
    /**
     * Queue call records per queue identifier, then per other-party number string, then per call
     * record key.
     */
    private Map<String, Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>>> mQueueCallRecordsByNumberKeyMap = new ConcurrentHashMap<>();
    /**
     * Extension call records per extension identifier string, then per call record key.
     */
    private Map<String, Map<CallRecordEntityKey, CallRecordDTO>> mExtensionCallRecordsKeyMap = new ConcurrentHashMap<>();
    /**
     * Extension call records per extension identifier, then per other-party number, then per
     * record key.
     */
    private Map<String, Map<String, Map<CallRecordEntityKey, CallRecordDTO>>> mExtensionCallRecordsByNumberKeyMap = new ConcurrentHashMap<>();
    private Map<ReferEntityKey, ReferDTO> mReferKeyMap = new ConcurrentHashMap<>();
    /**
     * Extensions by key, with 500 as an initial capacity hint. Besides holding data, this object
     * is the monitor that extension reads and writes, getSession and populateSpeedyLookup
     * synchronize on.
     */
    private Map<ExtensionEntityKey, ExtensionDTO> mExtensionKeyMap = new ConcurrentHashMap<>(500);
    private Map<VoicemailEntityKey, VoicemailDTO> mVoicemailKeyMap = new ConcurrentHashMap<>();
    private Map<ExtensionEntityKey, VoicemailSettingsDTO> mVoicemailsettingsKeyMap = new ConcurrentHashMap<>();
    /**
     * Raw voice message audio keyed by sound key. It lives in memory only, because saveCache does
     * not write it.
     */
    private Map<String, byte[]> mVoicemessageKeyMap = new ConcurrentHashMap<>();
    private Map<QueueEntityKey, CalendarDTO> mCalendarKeyMap = new ConcurrentHashMap<>();
    /**
     * Public chat sessions, kept apart from mChatSessionKeyMap and saved under their own cache
     * type.
     */
    private Map<ChatSessionEntityKey, ChatSessionDTO> mPublicChatSessionKeyMap = new ConcurrentHashMap<>();
    /**
     * Chat session details per session. restoreChatDetails replaces the whole map from disk.
     */
    private Map<ChatSessionEntityKey, ChatSessionDetailsDTO> mChatDetailsKeyMap = new ConcurrentHashMap<>();
    /**
     * Conferences by conference key. updateConference merges into these.
     */
    private Map<ConferenceEntityKey, ConferenceDTO> mConferenceKeyMap = new ConcurrentHashMap<>();
    /**
     * Conferences tied to a chat session, keyed by that session's key instead of the conference
     * key.
     */
    private Map<ChatSessionEntityKey, ConferenceDTO> mChatConferenceKeyMap = new ConcurrentHashMap<>();
    /**
     * Maps a meeting code to the chat session whose conference it opens. getChatConference(String)
     * tries this map first.
     */
    private Map<String, ChatSessionEntityKey> mChatConferenceMeetingCodeChatSessionKeyMap = new ConcurrentHashMap<>();
    /**
     * Maps a meeting code to a conference that has no chat session id. It is used only when the
     * meeting code is missing from the chat-session map.
     */
    private Map<String, ConferenceEntityKey> mChatConferenceMeetingCodeConferenceKeyMap = new ConcurrentHashMap<>();
    private AtomicReference<CustomerDTO> mCustomer = new AtomicReference<>();
    private AtomicReference<ClientDTO> mClient = new AtomicReference<>();
    private AtomicReference<ClientDTO> mVoipClient = new AtomicReference<>();
    /**
     * Replaced wholesale by updateCallWidgets and restoreCallWidgets. getCallWidgets hands out
     * this list object itself, not a copy.
     */
    private List<CallWidgetDTO> mCallWidgets = new ArrayList<CallWidgetDTO>();
    private AtomicReference<PbxLicenseProductDTO> mPbxLicenseProductDTO = new AtomicReference<>();
    /**
     * Main chat session store. Chat sessions of customer widget channels are merged into it as
     * well, through updateCustomerWidgetChannelChatSessions.
     */
    private Map<ChatSessionEntityKey, ChatSessionDTO> mChatSessionKeyMap = new ConcurrentHashMap<>();
    private Map<ChannelEntityKey, ChannelDTO> mCustomerWidgetChannels = new ConcurrentHashMap<>();
    /**
     * Holds at most the two entries named by PRIVATE_SOUNDS_KEY and NON_PRIVATE_SOUNDS_KEY.
     */
    private Map<String, List<SoundDTO>> mSoundDtosMap = new ConcurrentHashMap<>();
    /**
     * Open Graph previews keyed by URL string. The map is saved whole and restored by replacing
     * the field.
     */
    private Map<String, OpenGraphDTO> mOpenGraphMap = new ConcurrentHashMap<>();
    /**
     * Unfiltered messages per chat session. saveChatMessages writes a trimmed copy, and
     * restoreChatMessages puts the saved sessions back with putAll.
     */
    private ConcurrentHashMap<ChatSessionEntityKey, Map<ChatMessageEntityKey, ChatMessageDTO>> mChatMessagesKeyMap = new ConcurrentHashMap<>();
    //chat messages per chat session and chat content filter
    private ConcurrentHashMap<ChatSessionEntityKey, Map<ChatContentFilter, Map<ChatMessageEntityKey, ChatMessageDTO>>> mChatContentKeyMap = new ConcurrentHashMap<>();
    /**
     * Comment lists per chat message. restoreChatComments fills it from disk only while it is
     * empty.
     */
    private ConcurrentHashMap<ChatMessageEntityKey, List<ChatCommentDTO>> mChatComments = new ConcurrentHashMap<>();
    /**
     * Favorites by favorite key. This is the map saved and listed by getFavorites.
     */
    private ConcurrentHashMap<FavoriteEntityKey, FavoriteDTO> mFavoriteKeyMap = new ConcurrentHashMap<>();
    /**
     * Reverse index from the favorited object's key (a contact, extension or queue key) to the
     * favorite key. updateFavorite and removeFavorite keep it in step with mFavoriteKeyMap.
     */
    private ConcurrentHashMap<EntityKey, FavoriteEntityKey> mFavoriteObjectKeyMap = new ConcurrentHashMap<>();
    /**
     * Key of the entity whose presence was set locally most recently. Update methods compare its
     * inner key with incoming data to decide whether to hold back server presence.
     */
    private EntityKey mLatestSetPresenceKey = null;
    /**
     * Time in System.currentTimeMillis of the last local presence change. Together with
     * SET_PRESENCE_TIMEOUT it gives the window in which server presence is ignored.
     */
    private long mTimestampOfLatestSetPresence = 0;
    /**
     * Index from number string to extension, built by populateSpeedyLookup. It is a plain HashMap,
     * not a concurrent one. Each rebuild empties it first, so removed extensions and old numbers
     * are not found.
     */
    private HashMap<String, ExtensionDTO> speedyLookup = new HashMap<String, ExtensionDTO>();
    /**
     * Logged-in session. getSession swaps its extension for the cached extension instance before
     * returning it.
     */
    private AtomicReference<SessionDTO> mLoggedInSession = new AtomicReference<>();
    private ChannelDTO mockchannelDTO = null;
    /**
     * Returned and replaced as a whole by the sign-in token getter and setter; it is not copied.
     */
    private HashMap<String, String> tempSSOMap = new HashMap<>();
    private IntegrationAccessDTO integrationAccessDTO = null;
    /**
     * Copy-on-write list, so updateOmniTicket can call set while iterating without a
     * ConcurrentModificationException, because iteration works on a snapshot.
     */
    private List<OmniTicketDTO> omniTickets = new CopyOnWriteArrayList<>();
    /**
     * Event lists per ticket key. updateTicketEvents keeps the cached list when it is longer than
     * the new one.
     */
    private Map<OmniTicketEntityKey, List<OmniTicketEventDTO<?>>> omniTicketEvents = new ConcurrentHashMap<>();

    /**
     * Set to true at the very start of restoreCacheNeededForVoipUI, before any restore runs, so it
     * reports that the stage was entered even if every restore in it failed.
     */
    boolean hasRestoredCacheVoipUICache = false;
    /**
     * Root of cache directory
     */
    private File mCacheDir;
    /**
     * Root of persistent files directory
     */
    private File mFilesDir;

    /**
     * Creates a new instance with reference to base cache and files directories.
     */
    public FileSystemCache(File cacheDir, File filesDir) {
        // Only stores the two directories; nothing is read until a restore method is called.
        mCacheDir = cacheDir;
        mFilesDir = filesDir;
    }

    @Override
    public void saveCache() {
        // Each cache type is written in its own try block, so an IOException for one type is
        // printed and the remaining types are still written. Tickets, sounds, voice message audio,
        // calendars, profiles and client holders are not written here.
        LOG.debug("### CACHE: Saving");
        saveSession();

        try {
            // Writes whatever the holder contains, including null when no license has been set.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.PBX_LICENSE, this.getPBXlicense());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The unsorted copy is written to skip the sort that getContacts performs;
            // restoreContacts sorts on read.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CONTACTS, this.getContactsUnsorted());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.COLORTHEME, this.getColorTheme());
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Both helpers return a success flag that is ignored here. Chat messages are written
        // trimmed to 25 per session, other data untrimmed.
        saveChatSessions();
        saveChatMessages();

        try {
            // The live map object is handed to serialize rather than a copy, so concurrent writers
            // may change it while it is written.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CHAT_DETAILS, mChatDetailsKeyMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.PUBLIC_CHAT_SESSIONS, this.getPublicChatSessions());
        } catch (IOException e) {
            e.printStackTrace();
        }

        saveCustomer();

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.OPEN_GRAPH, this.mOpenGraphMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CONFERENCE, this.getConferences());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.VOICEMAIL, this.getVoicemails());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.QUEUES, this.getQueues());
        } catch (IOException e) {
            e.printStackTrace();

        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.REFERS, this.getRefers());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Unsorted extensions are written, and restoreExtensions sorts them again through
            // getExtensions.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.EXTENSIONS, this.getExtensionsUnsorted());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The whole comments map is written, keyed by chat message key.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CHAT_COMMENTS, this.mChatComments);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CUSTOMER_WIDGET_CHANNELS, this.getCustomerWidgetChannels());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.FAVORITES, this.getFavorites());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The four call record maps are written whole, inner maps included, and each restore
            // method reads one back into a new ConcurrentHashMap.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.QUEUE_CALL_RECORDS, this.mQueueCallRecordsKeyMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.QUEUE_CALL_RECORDS_BY_NUMBER, this.mQueueCallRecordsByNumberKeyMap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.EXTENSION_CALL_RECORDS, this.mExtensionCallRecordsKeyMap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.EXTENSION_CALL_RECORDS_BY_NUMBER, this.mExtensionCallRecordsByNumberKeyMap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The settings map is written as the ConcurrentHashMap itself.
            // restoreVoicemailsettings casts the read object to exactly that class.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.VOICEMAIL_SETTINGS, this.mVoicemailsettingsKeyMap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.ALLOWED_QUEUE_MEMBERS, this.mQueueAllowedMembersMap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CALL_WIDGETS, this.getCallWidgets());

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Written keyed by safeKey, the same shape restoreThirdPartyContacts copies back.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.THIRDPARTY_CONTACTS, this.socialContactKeyMap);

        } catch (IOException e) {
            e.printStackTrace();
        }
        LOG.debug("### save cache end ");


    }

    @Override
    public Observable<Boolean> getSaveCacheSubscription() {
        // Runs the whole of saveCache when subscribed, on whatever scheduler the subscriber
        // chooses, then emits true once and completes. An unchecked exception from saveCache
        // reaches the subscriber as onError, because Observable.create routes throwables from its
        // body there.
        return Observable.create(e -> {
            saveCache();
            e.onNext(true);
            e.onComplete();
        });
    }

    /**
     * Saves the latest chat messages of each chat session.
     *
     * @return true if the messages were saved
     */
    public boolean saveChatMessages() {
        try {

            // A separate plain map holds trimmed copies, so the in-memory message maps are not
            // changed by saving.
            Map<ChatSessionEntityKey, Map<ChatMessageEntityKey, ChatMessageDTO>> saveMap = new HashMap<>();

            for (Map.Entry<ChatSessionEntityKey, Map<ChatMessageEntityKey, ChatMessageDTO>> chatMessageDTOMap : this.mChatMessagesKeyMap.entrySet()) {
                // Asks MapKt for up to NUMBER_OF_MESSAGES_TO_CACHE_PER_SESSION messages of this
                // session, using the chat message comparator from Comparators.
                List<ChatMessageDTO> messageDtos = MapKt.getLastNbrItemsAsList(chatMessageDTOMap.getValue(), NUMBER_OF_MESSAGES_TO_CACHE_PER_SESSION, Comparators.SortMode.CHAT_MESSAGES.getComparator());
                Map<ChatMessageEntityKey, ChatMessageDTO> smallMap = new HashMap<>();

                // Rebuilds a map keyed by message key so the saved shape matches
                // mChatMessagesKeyMap, which lets restoreChatMessages putAll it directly.
                for (int i = 0; i < messageDtos.size(); i++) {
                    ChatMessageDTO messageDTO = messageDtos.get(i);
                    smallMap.put(messageDTO.getKey(), messageDTO);

                }

                saveMap.put(chatMessageDTOMap.getKey(), smallMap);
            }

            // A single file holds all sessions; an IOException here makes the method return false
            // and nothing partial is kept in memory.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CHAT_MESSAGES, saveMap);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean saveChatSessions() {
        try {
            // Writes a copy of the session list made by getChatSessions; an empty cache produces
            // an empty list, not null.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CHAT_SESSIONS, this.getChatSessions());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean saveSession() {
        try {
            // getSession first swaps in the cached extension, so the saved session carries the
            // latest merged extension data.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.SESSION, this.getSession());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean saveCustomer() {
        try {
            // Writes the customer holder's content, which may be null.
            FileUtils.serialize(mFilesDir, APIClient.CacheType.CUSTOMER, this.getCustomer());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Restores the stored color theme. Returns NULL if it could not be restored
     */
    public ColorThemeV2DTO restoreColorTheme() {
        try {
            // Whatever deserialize returns is cast and stored through updateColorTheme, so a null
            // result clears the in-memory theme and returns null. A ClassCastException leaves the
            // current theme and is logged at trace level only.
            return this.updateColorTheme((ColorThemeV2DTO) FileUtils.deserialize(mFilesDir, APIClient.CacheType.COLORTHEME));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Session of wrong class type", cce);
        }
        return null;
    }

    @Override
    public SessionDTO restoreSession() {
        // Every flag is set so that updateSession, through updateExtension, copies all
        // config-gated fields of the saved extension.
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            // A null session makes updateSession return null without changing state, so the return
            // below still gives any session held before.
            this.updateSession(config, (SessionDTO) FileUtils.deserialize(mFilesDir, APIClient.CacheType.SESSION));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Session of wrong class type", cce);
        }
        return this.getSession();
    }

    @Override
    public PbxLicenseProductDTO restorePBXLicenseProduct() {
        try {
            // updatePBXLicense stores the result as is, so a null read clears a license already
            // held in memory.
            this.updatePBXLicense((PbxLicenseProductDTO) FileUtils.deserialize(mFilesDir, APIClient.CacheType.PBX_LICENSE));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("PBXLicenseProduct of wrong class type", cce);
        }
        return this.getPBXlicense();
    }

    @Override
    public List<ChatSessionDTO> restoreChatSessions() {
        // Same full flag set as the session restore, so updateChatSession also refreshes names and
        // members of cached sessions.
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            // When the read list is non-null, updateChatSessions also removes cached sessions
            // missing from the saved list; a null read changes nothing.
            this.updateChatSessions(config, (List<ChatSessionDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.CHAT_SESSIONS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("ChatSessions of wrong class type", cce);
        }
        return this.getChatSessions();
    }

    public void restoreChatMessages() {
        try {

            // The unchecked cast is only verified when entries are used; a file of another shape
            // fails here only if its top-level object is not a Map.
            Map<ChatSessionEntityKey, Map<ChatMessageEntityKey, ChatMessageDTO>> chatMessages = (Map<ChatSessionEntityKey, Map<ChatMessageEntityKey, ChatMessageDTO>>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.CHAT_MESSAGES);
            if (chatMessages != null) {
                // putAll replaces each saved session's whole message map, so messages in memory
                // for such a session are dropped, while sessions not in the file keep theirs.
                this.mChatMessagesKeyMap.putAll(chatMessages);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("ChatSessions of wrong class type", cce);
        }
    }

    public List<ChannelDTO> restoreCustomerChannels() {
        try {
            // updateCustomerWidgetChannels clears every channel for a null argument, so a null
            // read empties the channel map; an exception leaves it untouched.
            this.updateCustomerWidgetChannels((List<ChannelDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.CUSTOMER_WIDGET_CHANNELS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("ChatSessions of wrong class type", cce);
        }
        return this.getCustomerWidgetChannels();
    }

    @Override
    public List<ChatSessionDTO> restorePublicChatSessions() {
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            // Merges the saved public sessions and, for a non-null list, drops cached public
            // sessions missing from it.
            this.updatePublicChatSessions(config, (List<ChatSessionDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.PUBLIC_CHAT_SESSIONS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Public chatsessions of wrong class type", cce);
        }
        return this.getPublicChatSessions();
    }

    public List<ChatSessionDTO> restoreChatDetails() {
        try {
            // The map is replaced wholesale: a null read gives an empty map and discards any
            // details already in memory.
            Map<ChatSessionEntityKey, ChatSessionDetailsDTO> map = (Map<ChatSessionEntityKey, ChatSessionDetailsDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.CHAT_DETAILS);
            if (map == null) {
                mChatDetailsKeyMap = new ConcurrentHashMap<>();
            } else {
                mChatDetailsKeyMap = new ConcurrentHashMap<>(map);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Public chatsessions of wrong class type", cce);
        }
        return this.getPublicChatSessions();
    }


    /**
     * Restores the stored customer. Returns NULL if no customer exists
     */
    @Override
    public CustomerDTO restoreCustomer() {
        // The config is passed to updateCustomer, which ignores it and stores the value directly.
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            // A null read clears the customer, since updateCustomer sets the holder without a null
            // check.
            this.updateCustomer(config, (CustomerDTO) FileUtils.deserialize(mFilesDir, APIClient.CacheType.CUSTOMER));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Customer of wrong class type", cce);
        }
        return this.getCustomer();
    }


    @Override
    public void restoreOpenGraph() {
        try {
            // Replaces the preview map wholesale; a null read empties it.
            Map<String, OpenGraphDTO> map = (Map<String, OpenGraphDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.OPEN_GRAPH);
            if (map == null) {
                mOpenGraphMap = new ConcurrentHashMap<>();
            } else {
                mOpenGraphMap = new ConcurrentHashMap<>(map);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Opengraph of wrong class type", cce);
        }
    }

    @Override
    public List<ConferenceDTO> restoreConferences() {
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            // updateConferences needs a non-null config, supplied here; a null list leaves
            // conferences unchanged.
            this.updateConferences(config, (List<ConferenceDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.CONFERENCE));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Conferences of wrong class type", cce);
        }
        return this.getConferences();
    }

    @Override
    public List<VoicemailDTO> restoreVoicemails() {
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            // updateVoicemails merges each saved voicemail and, for a non-null list, removes
            // cached voicemails that are not in it.
            this.updateVoicemails(config, (List<VoicemailDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.VOICEMAIL));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Voicemails of wrong class type", cce);
        }
        return this.getVoicemails();
    }

    @Override
    public List<QueueDTO> restoreQueues() {
        // LIVE is left out of this set, and updateQueue does not consult LIVE, so queue merging is
        // the same as with the full set.
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            this.updateQueues(config, (List<QueueDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.QUEUES));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Queues of wrong class type", cce);
        }
        return this.getQueues();
    }

    @Override
    public List<ReferDTO> restoreRefers() {
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            // Merges saved refers with the full flag set and drops cached refers missing from a
            // non-null list.
            this.updateRefers(config, (List<ReferDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.REFERS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Refers of wrong class type", cce);
        }
        return this.getRefers();
    }

    @Override
    public List<ExtensionDTO> restoreExtensions() {
        RequestConfig config = new RequestConfig(RequestConfig.RequestParam.ALL, RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.SETTINGS, RequestConfig.RequestParam.STATISTICS);
        try {
            // removeOldExtensions only removes entries when ValtatixApplication reports a
            // logged-in key, and it keeps that key's extension even if the file lacks it.
            this.updateExtensions(config, (List<ExtensionDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.EXTENSIONS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Extensions of wrong class type", cce);
        }
        // getExtensions returns a sorted copy, so the logged count is the number of cached
        // extensions after the merge.
        List<ExtensionDTO> list = this.getExtensions();
        LOG.debug("### [TIME] Cache extensions loaded " + list.size());
        return list;
    }

    @Override
    public List<ContactDTO> restoreContacts() {
        try {
            // updateContacts with a null read skips both the merge and the removal; a non-null
            // read removes every cached contact missing from the file.
            this.updateContacts((List<ContactDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.CONTACTS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Contacts of wrong class type", cce);
        }
        List<ContactDTO> list = this.getContacts();
        LOG.debug("### [TIME] Cache contacts loaded " + list.size());
        return list;
    }


    public void restoreChatComments() {
        // Returns early when comments exist, so comments fetched before this restore are not
        // overwritten by older saved ones.
        if(mChatComments != null && !mChatComments.isEmpty()) {
            // Only fill the cache if it is empty
            return;
        }
        try {
            Object obj = FileUtils.deserialize(mFilesDir, APIClient.CacheType.CHAT_COMMENTS);
            if (obj != null) {
                // The read map is copied into a new ConcurrentHashMap rather than used directly.
                mChatComments = new ConcurrentHashMap<>((Map<ChatMessageEntityKey, List<ChatCommentDTO>>) obj);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("ChatComments of wrong class type", cce);
        }
    }

    public List<FavoriteDTO> restoreFavorites() {
        try {
            List<FavoriteDTO> favList = (List<FavoriteDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.FAVORITES);
            if (favList != null) {
                // Only the reverse index is reset. mFavoriteKeyMap stays, so favorites already
                // cached go through updateFavorite's merge path, which writes their reverse index
                // entries again.
                mFavoriteObjectKeyMap = new ConcurrentHashMap<>();
                // ABBREVIATED is passed only because updateFavorites requires a non-null config;
                // its flags are not read there.
                updateFavorites(RequestConfig.ABBREVIATED, favList);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("favoritedtos of wrong class type", cce);
        }
        return this.getFavorites();
    }

    public void restoreCallRecords() {
        try {
            // The queue call record map is replaced wholesale; a null read gives an empty map.
            Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>> map = (Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.QUEUE_CALL_RECORDS);
            if (map == null) {
                mQueueCallRecordsKeyMap = new ConcurrentHashMap<>();
            } else {
                mQueueCallRecordsKeyMap = new ConcurrentHashMap<>(map);
            }
            LOG.debug("### CACHE: Restored queueCallRecords " + mQueueCallRecordsKeyMap.size());

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Queuecallrecords of wrong class type", cce);
        }
    }

    public void restoreExtensionCallRecords() {
        try {
            // Same wholesale replacement for extension call records, with debug logs marking each
            // outcome.
            Map<String, Map<CallRecordEntityKey, CallRecordDTO>> map = (Map<String, Map<CallRecordEntityKey, CallRecordDTO>>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.EXTENSION_CALL_RECORDS);
            if (map == null) {
                LOG.debug("### CACHE: restoring callrecords but none found");
                mExtensionCallRecordsKeyMap = new ConcurrentHashMap<>();
            } else {
                mExtensionCallRecordsKeyMap = new ConcurrentHashMap<>(map);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LOG.debug("### CACHE: restoring callrecords ClassNotFoundException");
        } catch (ClassCastException cce) {
            LOG.trace("Extensioncallrecords of wrong class type", cce);
            LOG.debug("### CACHE: restoring callrecords ClassCastException");
        }
    }

    public void restoreExtensionCallRecordsByNumber() {
        try {
            // Replaces the per-number extension record map wholesale; a null read empties it.
            Map<String, Map<String, Map<CallRecordEntityKey, CallRecordDTO>>> map = (Map<String, Map<String, Map<CallRecordEntityKey, CallRecordDTO>>>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.EXTENSION_CALL_RECORDS_BY_NUMBER);

            if (map == null) {
                mExtensionCallRecordsByNumberKeyMap = new ConcurrentHashMap<>();
            } else {
                mExtensionCallRecordsByNumberKeyMap = new ConcurrentHashMap<>(map);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Extensioncallrecordsbynumber of wrong class type", cce);
        }
    }

    public void restoreCallRecordsByNumber() {
        try {
            // Replaces the per-number queue record map wholesale; a null read empties it.
            Map<String, Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>>> map = (Map<String, Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>>>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.QUEUE_CALL_RECORDS_BY_NUMBER);

            if (map == null) {
                mQueueCallRecordsByNumberKeyMap = new ConcurrentHashMap<>();
            } else {
                mQueueCallRecordsByNumberKeyMap = new ConcurrentHashMap<>(map);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Logged calls of wrong class type", cce);
        }
    }

    private void restoreVoicemailsettings() {
        try {
            // Cast to ConcurrentHashMap itself, matching what saveCache writes. A saved map of any
            // other class causes a ClassCastException and leaves the field as it was.
            ConcurrentHashMap<ExtensionEntityKey, VoicemailSettingsDTO> map = (ConcurrentHashMap<ExtensionEntityKey, VoicemailSettingsDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.VOICEMAIL_SETTINGS);
            if (map == null) {
                mVoicemailsettingsKeyMap = new ConcurrentHashMap<>();
            } else {
                // The deserialized object is stored directly, without copying.
                mVoicemailsettingsKeyMap = map;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Voicemailsettings of wrong class type", cce);
        }

    }

    private void restoreAllowedQueueMembers() {
        try {
            // The outer map is copied into a ConcurrentHashMap, while the inner maps stay whatever
            // type was saved.
            Map<QueueEntityKey, Map<ExtensionEntityKey, ExtensionDTO>> map = (Map<QueueEntityKey, Map<ExtensionEntityKey, ExtensionDTO>>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.ALLOWED_QUEUE_MEMBERS);
            if (map == null) {
                mQueueAllowedMembersMap = new ConcurrentHashMap<>();
            } else {
                // Logs the whole restored map through toString at debug level.
                LOG.debug("### restoring allowedQueueMembers " + map.toString());
                mQueueAllowedMembersMap = new ConcurrentHashMap<>(map);
                LOG.debug("### restoring allowedQueueMembers " + mQueueAllowedMembersMap.size());

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("AllowedQueueMembers of wrong class type", cce);
        }

    }

    public void restoreCallWidgets() {
        try {
            // A non-null list is stored directly, so the deserialized list becomes the object
            // getCallWidgets returns.
            List<CallWidgetDTO> list = (List<CallWidgetDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.CALL_WIDGETS);
            if (list == null) {
                mCallWidgets = new ArrayList<CallWidgetDTO>();
            } else {
                mCallWidgets = list;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("CallWidgets of wrong class type", cce);
        }
    }

    public void restoreThirdPartyContacts() {
        try {
            // Replaces the third-party contacts wholesale; a null read empties the map.
            Map<String, ThirdPartyContactDTO> map = (Map<String, ThirdPartyContactDTO>) FileUtils.deserialize(mFilesDir, APIClient.CacheType.THIRDPARTY_CONTACTS);
            if (map == null) {
                socialContactKeyMap = new ConcurrentHashMap<>();
            } else {
                socialContactKeyMap = new ConcurrentHashMap<>(map);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            LOG.trace("Public Thirdpartycontacts of wrong class type", cce);
        }
    }

    /**
     * Restores the part of the cache that is needed first (the color theme).
     *
     * @return always true
     */
    @Override
    public boolean restoreEssentialCache() {
        // Every exception is caught and logged, so a bad theme file cannot stop app start.
        try {
            this.restoreColorTheme();
        } catch (Exception e) {
            LOG.error("Failed color theme from cache", e);
        }
        // Records a timing mark with the application's client logger once this stage finishes.
        ValtatixApplication.getInstance().getClientLogger().logTime("Time Did load essential cache");

        return true;
    }

    @Override
    public boolean hasRestoredVoipUICache() {
        // True once restoreCacheNeededForVoipUI has started, whatever its outcome.
        return hasRestoredCacheVoipUICache;
    }

    @Override
    public void restoreCacheNeededForVoipUI() {
        // The flag is set before any restore, so a caller polling it sees true while this stage is
        // still running.
        hasRestoredCacheVoipUICache = true;
        try {
            // The session goes first: updateSession merges the session's extension into
            // mExtensionKeyMap before the saved extension list is merged over it.
            this.restoreSession();
        } catch (Exception e) {
            LOG.error("Failed loading session from cache", e);
        }
        try {
            this.restoreExtensions();
        } catch (Exception e) {
            LOG.error("Failed loading extensions from cache", e);
        }
        try {
            // Contacts come last. updateContacts removes every cached contact missing from the
            // saved contacts, including those added by updateExtension, unless the file holds
            // them; saveCache writes all of mContactKeyMap.
            this.restoreContacts();
        } catch (Exception e) {
            LOG.error("Failed loading contacts from cache", e);
        }
    }



    @Override
    public boolean restoreCacheNeededForAppStart() {
        // Each restore has its own try block, so one failing read does not stop the later ones in
        // this stage.
        try {
            this.restoreCustomer();
        } catch (Exception e) {
            LOG.error("Failed loading customer from cache", e);
        }
        try {
            this.restoreExtensionCallRecords();
        } catch (Exception e) {
            LOG.error("Failed loading extensioncallrecords from cache", e);
        }

        try {
            this.restoreCallWidgets();
        } catch (Exception e) {
            LOG.error("Failed loading callWidgets from cache", e);
        }

        try {
            this.restoreChatSessions();
        } catch (Exception e) {
            LOG.error("Failed loading chatsessions from cache", e);
        }


        try {
            this.restoreFavorites();
        } catch (Exception e) {
            LOG.error("Failed loading favorites from cache", e);
        }

        try {
            // Messages are restored after sessions, but each read stands alone; neither depends on
            // the other's result.
            this.restoreChatMessages();
        } catch (Exception e) {
            LOG.error("Failed loading chatsessions from cache", e);
        }

        ValtatixApplication.getInstance().getClientLogger().logTime("Time Did load needed cache");

        // Returns true whatever the individual restores did.
        return true;

    }

    @Override
    public void restoreRestOfCache() {

        // The remaining restores, again each in its own try block, so one failure is logged and
        // the next one still runs.
        try {
            this.restorePBXLicenseProduct();
        } catch (Exception e) {
            LOG.error("Failed loading pbxlicense from cache", e);
        }

        try {
            this.restorePublicChatSessions();
        } catch (Exception e) {
            LOG.error("Failed loading public chatsessions from cache", e);
        }

        try {
            this.restoreChatDetails();
        } catch (Exception e) {
            LOG.error("Failed loading public chatsessions from cache", e);
        }

        try {
            this.restoreOpenGraph();
        } catch (Exception e) {
            LOG.error("Failed loading opengraph from cache", e);
        }

        try {
            this.restoreConferences();
        } catch (Exception e) {
            LOG.error("Failed loading conferences from cache", e);
        }

        try {
            this.restoreVoicemails();
        } catch (Exception e) {
            LOG.error("Failed loading voicemails from cache", e);
        }

        try {
            this.restoreQueues();
        } catch (Exception e) {
            LOG.error("Failed loading queues from cache", e);
        }

        try {
            this.restoreRefers();
        } catch (Exception e) {
            LOG.error("Failed loading refers from cache", e);
        }

        try {
            this.restoreChatComments();
        } catch (Exception e) {
            LOG.error("Failed loading chat comments from cache", e);

        }
        try {
            this.restoreCustomerChannels();
        } catch (Exception e) {
            LOG.error("Failed loading customer channels from cache", e);

        }


        try {
            this.restoreCallRecords();
        } catch (Exception e) {
            LOG.error("Failed loading queuecallrecords from cache", e);

        }


        try {
            this.restoreExtensionCallRecordsByNumber();
        } catch (Exception e) {
            LOG.error("Failed loading extensioncallrecordsbynumber from cache", e);

        }

        try {
            this.restoreCallRecordsByNumber();
        } catch (Exception e) {
            LOG.error("Failed loading queue calls details from cache", e);

        }


        try {
            this.restoreVoicemailsettings();
        } catch (Exception e) {
            LOG.error("Failed loading voicemailsettings from cache", e);

        }

        try {
            this.restoreAllowedQueueMembers();
        } catch (Exception e) {
            LOG.error("Failed loading allowed queue members from cache", e);
        }

        try {
            this.restoreThirdPartyContacts();
        } catch (Exception e) {
            LOG.error("Failed loading thirdparty contacts from cache", e);
        }

        ValtatixApplication.getInstance().getClientLogger().logTime("Time Did load the rest of the cache");

    }

    @Override
    public boolean restoreCache() {
        // All four stages run in order on the calling thread; the result is true no matter what
        // any stage did.
        this.restoreEssentialCache();

        this.restoreCacheNeededForVoipUI();

        this.restoreCacheNeededForAppStart();

        this.restoreRestOfCache();
        return true;
    }


    @Override
    public boolean clearCache() {
        // Only direct children of each directory are deleted. File.delete fails on non-empty
        // subdirectories, so those are logged and left in place.
        if (mCacheDir != null) {
            // listFiles returns null when the path is not a readable directory, which the null
            // checks below allow for.
            File[] cacheDirFiles = mCacheDir.listFiles();
            if (cacheDirFiles != null) {
                for (File f : cacheDirFiles) {
                    if (!f.delete()) {
                        LOG.error("Unable to remove cache data store '" + f.getName() + "'");
                    }
                }
            }
        }
        if (mFilesDir != null) {
            File[] filesDirFiles = mFilesDir.listFiles();
            if (filesDirFiles != null) {
                for (File f : filesDirFiles) {
                    if (!f.delete()) {
                        LOG.error("Unable to remove cache data store '" + f.getName() + "'");
                    }
                }
            }
        }
        // The in-memory state is reset after the files are gone, so a save racing with this call
        // can recreate files from the old state.
        resetMemoryCache();
        return true;
    }

    @Override
    public void resetMemoryCache() {
        //Clear memorycache
        mContactKeyMap = new ConcurrentHashMap<>();
        mNumberContactMap = new ConcurrentHashMap<>();
        mProfilesKeyMap = new ConcurrentHashMap<>();
        mVoiceMessagesKeyMap = new ConcurrentHashMap<>();
        mQueueKeyMap = new ConcurrentHashMap<>();
        mReferKeyMap = new ConcurrentHashMap<>();
        // New extension map with 200 as the capacity hint; the synchronized blocks lock on the
        // object currently in this field.
        mExtensionKeyMap = new ConcurrentHashMap<>(200);
        mVoicemailKeyMap = new ConcurrentHashMap<>();
        mVoicemessageKeyMap = new ConcurrentHashMap<>();
        mCalendarKeyMap = new ConcurrentHashMap<>();
        mPublicChatSessionKeyMap = new ConcurrentHashMap<>();
        mConferenceKeyMap = new ConcurrentHashMap<>();
        mCustomer = new AtomicReference<>();
        mClient = new AtomicReference<>();
        mVoipClient = new AtomicReference<>();
        mCallWidgets = new ArrayList<>();
        mPbxLicenseProductDTO = new AtomicReference<>();
        mChatSessionKeyMap = new ConcurrentHashMap<>();
        mCustomerWidgetChannels = new ConcurrentHashMap<>();
        mSoundDtosMap = new ConcurrentHashMap<>();
        mOpenGraphMap = new ConcurrentHashMap<>();
        // Clearing the presence marker ends any pending protection, so the next server update
        // applies profile and state directly.
        mLatestSetPresenceKey = null;
        mTimestampOfLatestSetPresence = 0;
        // An empty lookup makes the next getExtension(NumberDTO...) rebuild it from the new, empty
        // extension map.
        speedyLookup = new HashMap<>();
        mLoggedInSession = new AtomicReference<>();

        mChatComments = new ConcurrentHashMap<>();
        mChatMessagesKeyMap = new ConcurrentHashMap<>();

        mFavoriteObjectKeyMap = new ConcurrentHashMap<>();
        mFavoriteKeyMap = new ConcurrentHashMap<>();

        mQueueCallRecordsKeyMap = new ConcurrentHashMap<>();
        mExtensionCallRecordsKeyMap = new ConcurrentHashMap<>();
        mExtensionCallRecordsByNumberKeyMap = new ConcurrentHashMap<>();
        mVoicemailsettingsKeyMap = new ConcurrentHashMap<>();

        colorThemeV2DTO = null;


    }

    /**
     * Gets all contacts from cache
     *
     * @return A sorted list of contacts, empty if there are none (or they have not yet been cached)
     */
    @Override
    public List<ContactDTO> getContacts() {
        // A new list is built on every call and sorted by ContactUtils, so callers may modify it
        // freely.
        LinkedList<ContactDTO> list = new LinkedList<>(mContactKeyMap.values());
        return ContactUtils.Companion.sortContacts(list);
    }

    @Override
    public List<ContactDTO> getContactsUnsorted() {
        // Copy without sorting; saveCache uses it to write contacts.
        return new LinkedList<>(mContactKeyMap.values());
    }

    @Override
    public List<ThirdPartyContactDTO> getSocialContacts() {
        // Copy of third-party contacts in map order.
        return new LinkedList<>(socialContactKeyMap.values());
    }

    /**
     * Updates a list of contacts in the cache and clears out contacts that are not in list
     *
     * @param list
     * @return
     */
    @Override
    public List<ContactDTO> updateContacts(Collection<ContactDTO> list) {
        // Each contact goes through updateContact with a complete update, so address and company
        // fields are refreshed as well.
        if (list != null) {
            for (ContactDTO c : list) {
                updateContact(c, true);
            }
        }
        // Runs even for a null list, where removeOldContacts does nothing; the result is the
        // sorted contents after the merge.
        removeOldContacts(list);
        return getContacts();
    }

    @Override
    public List<ThirdPartyContactDTO> updateSocialContacts(Collection<ThirdPartyContactDTO> list) {
        if (list != null) {
            // The map is emptied before re-adding, so only the contacts in the new list remain
            // afterwards.
            socialContactKeyMap.clear();
            for (ThirdPartyContactDTO c : list) {
                updateSocialContact(c);
            }
        }
        removeOldSocialContacts(list);
        return getSocialContacts();
    }

    private void removeOldSocialContacts(Collection<ThirdPartyContactDTO> list) {
        if (list != null) {
            Map<String, ThirdPartyContactDTO> newContacts = new HashMap<>();
            for (ThirdPartyContactDTO contact : list) {
                // safeKey is used both for storing and for comparing, so two contacts with the
                // same safeKey count as one.
                newContacts.put(ThirdPartyContactDTOKt.safeKey(contact), contact);
            }
            List<ThirdPartyContactDTO> removals = new LinkedList<>();
            for (ThirdPartyContactDTO contact : socialContactKeyMap.values()) {
                String key = ThirdPartyContactDTOKt.safeKey(contact);
                if (!newContacts.containsKey(key)) {
                    // Removals are collected in a first pass and applied in a second, so the
                    // values view is not changed while being walked.
                    removals.add(socialContactKeyMap.get(key));
                }
            }
            for (ThirdPartyContactDTO contact : removals) {
                socialContactKeyMap.remove(ThirdPartyContactDTOKt.safeKey(contact));
            }
        }
    }

    /**
     * Only removes anything when list is non-null. Each dropped contact's four numbers leave
     * mNumberContactMap.
     */
    private void removeOldContacts(Collection<ContactDTO> list) {

        if (list != null) {
            // Keys of the incoming list; every cached key not in this map is removed below.
            Map<ContactEntityKey, ContactDTO> newContacts = new HashMap<>();
            for (ContactDTO dto : list) {
                newContacts.put(dto.getKey(), dto);
            }
            List<ContactDTO> removals = new LinkedList<>();
            for (ContactEntityKey key : mContactKeyMap.keySet()) {
                if (!newContacts.containsKey(key)) {
                    removals.add(mContactKeyMap.get(key));
                }
            }
            for (ContactDTO dto : removals) {
                // The contact leaves the primary map first, then each of its four number strings
                // leaves the number index.
                mContactKeyMap.remove(dto.getKey());

                NumberDTO mobile = dto.getMobile();
                NumberDTO fixed = dto.getFixed();
                NumberDTO altTelephone1 = dto.getAltTelephone1();
                NumberDTO altTelephone2 = dto.getAltTelephone2();

                if (mobile != null && mobile.getNumber() != null) {
                    mNumberContactMap.remove(mobile.getNumber());
                }
                if (fixed != null && fixed.getNumber() != null) {
                    mNumberContactMap.remove(fixed.getNumber());
                }
                if (altTelephone1 != null && altTelephone1.getNumber() != null) {
                    mNumberContactMap.remove(altTelephone1.getNumber());
                }
                if (altTelephone2 != null && altTelephone2.getNumber() != null) {
                    mNumberContactMap.remove(altTelephone2.getNumber());
                }
            }
        }
    }

    /**
     * Gets a contact from cache
     *
     * @param key
     * @return A ContactDTO or NULL if none was found
     */
    @Override
    public ContactDTO getContact(ContactEntityKey key) {
        // ConcurrentHashMap rejects null keys, so a null key returns null here instead of
        // throwing.
        if (key == null) {
            return null;
        } else if (mContactKeyMap.containsKey(key)) {
            return mContactKeyMap.get(key);
        } else {
            return null;
        }
    }

    /**
     * Gets a contact from cache based on number matching one of the numbers of a cached contact
     *
     * @param number A Number to compare against other cached numbers
     * @return A ContactDTO or NULL if none was found
     */
    @Override
    public ContactDTO getContact(NumberDTO number) {


        // Numbers of three characters or fewer are not looked up: "112" returns null, while "1234"
        // is looked up. A NumberDTO with a null number passes this check and is matched by
        // national format only.
        if (number != null &&
                (number.getNumber() == null || number.getNumber().length() > 3)) {
            // The national format is tried first; the raw number is used only when the national
            // format is null or not indexed.
            if (number.getNationalFormat() != null && mNumberContactMap.containsKey(number.getNationalFormat())) {
                return mNumberContactMap.get(number.getNationalFormat());

            } else if (number.getNumber() != null) {
                return mNumberContactMap.get(number.getNumber());
            }
        }
        return null;
    }

    @Override
    public ThirdPartyContactDTO updateSocialContact(ThirdPartyContactDTO contact) {
        // Requires a non-null DTO key but stores under safeKey; a contact without a key is ignored
        // and null is returned.
        if (contact != null && contact.getKey() != null) {
            socialContactKeyMap.put(ThirdPartyContactDTOKt.safeKey(contact), contact);
            return contact;
        } else {
            return null;
        }
    }

    /**
     * Updates a contact in cache and returns updated version
     *
     * @param contact The contact to be updated to cache
     */
    @Override
    public ContactDTO updateContact(ContactDTO contact, boolean completeUpdate) {

        // The contact must be non-null, since its numbers are read before any check.
        NumberDTO mobile = contact.getMobile();
        NumberDTO fixed = contact.getFixed();
        NumberDTO altTelephone1 = contact.getAltTelephone1();
        NumberDTO altTelephone2 = contact.getAltTelephone2();

        // A known key takes the merge path: the cached instance is mutated in place and stays the
        // one held by everyone else.
        if (contact.getKey() != null && mContactKeyMap.containsKey(contact.getKey())) {
            ContactDTO dto = mContactKeyMap.get(contact.getKey());
            if (dto != null) {
                // With completeUpdate false, as updateExtension passes, only names, email,
                // numbers, avatar, department and type are copied, and address, company and
                // permission fields keep their cached values.
                if (completeUpdate) {
                    dto.setCompanyName(contact.getCompanyName());
                    dto.setDescription(contact.getDescription());
                    dto.setCountry(contact.getCountry());
                    dto.setCity(contact.getCity());
                    dto.setPostalcode(contact.getPostalcode());
                    dto.setAddress(contact.getAddress());
                    dto.setOccupation(contact.getOccupation());
                    dto.setAdditionalFields(contact.getAdditionalFields());
                    dto.setEditable(contact.getEditable());
                    dto.setDeletable(contact.getDeletable());
                    dto.setKeywords(contact.getKeywords());
                }
                dto.setDepartment(contact.getDepartment());

                dto.setEmail(contact.getEmail());
                dto.setFirstName(contact.getFirstName());
                dto.setFixed(fixed);
                dto.setAltTelephone1(altTelephone1);
                dto.setAltTelephone2(altTelephone2);
                dto.setAvatarResource(contact.getAvatarResource());
                dto.setLastName(contact.getLastName());
                dto.setMobile(mobile);
                dto.setType(contact.getType());
            }

            // The index entries for the merged numbers are pointed at the cached instance, not the
            // incoming one.
            if (mobile != null && mobile.getNumber() != null) {
                mNumberContactMap.put(mobile.getNumber(), dto);
            }
            if (fixed != null && fixed.getNumber() != null) {
                mNumberContactMap.put(fixed.getNumber(), dto);
            }
            if (altTelephone1 != null && altTelephone1.getNumber() != null) {
                mNumberContactMap.put(altTelephone1.getNumber(), dto);
            }
            if (altTelephone2 != null && altTelephone2.getNumber() != null) {
                mNumberContactMap.put(altTelephone2.getNumber(), dto);
            }


            // lastUpdate is copied only when the incoming value is non-null, so a partial update
            // keeps the cached timestamp.
            if (dto != null && contact.getLastUpdate() != null) {
                dto.setLastUpdate(contact.getLastUpdate());
            }

        } else {
            // A contact without a key is not stored in the primary map, yet its numbers are still
            // indexed below, so getContact(NumberDTO) can find a contact that getContacts does not
            // list.
            if (contact.getKey() != null) {
                mContactKeyMap.put(contact.getKey(), contact);
            }

            if (mobile != null && mobile.getNumber() != null) {
                mNumberContactMap.remove(mobile.getNumber());
                mNumberContactMap.put(mobile.getNumber(), contact);
            }
            if (fixed != null && fixed.getNumber() != null) {
                mNumberContactMap.remove(fixed.getNumber());
                mNumberContactMap.put(fixed.getNumber(), contact);
            }

            if (altTelephone1 != null && altTelephone1.getNumber() != null) {
                mNumberContactMap.remove(altTelephone1.getNumber());
                mNumberContactMap.put(altTelephone1.getNumber(), contact);
            }
            if (altTelephone2 != null && altTelephone2.getNumber() != null) {
                mNumberContactMap.remove(altTelephone2.getNumber());
                mNumberContactMap.put(altTelephone2.getNumber(), contact);
            }
        }
        //Get contact from cache
        if (contact.getKey() != null && mContactKeyMap.containsKey(contact.getKey())) {
            return mContactKeyMap.get(contact.getKey());
        } else {
            return null;
        }
    }


    @Override
    public void setActiveProfile(EntityKey<?> key, ProfileDTO profile) {
        // A null profile changes nothing, including the presence marker.
        if (profile == null) {
            return;
        }

        if (key instanceof ExtensionEntityKey) {
            // The extension branch runs under the extension map's lock, like the other extension
            // writers.
            synchronized (mExtensionKeyMap) {
                if (mExtensionKeyMap.containsKey(key)) {
                    ExtensionDTO dto = mExtensionKeyMap.get(key);

                    if (dto != null) {
                        dto.setActiveProfile(profile);
                        boolean available = false;
                        // if the availability of the profile is unknown then available is false
                        if (profile.getAvailable() != null) {
                            available = profile.getAvailable();
                        }

                        // if the extension state is null or Available/unavailable/Unknown, then set the
                        // it according to the active profile
                        if (dto.getState() == null ||
                                dto.getState() == ExtensionDTO.ExtensionState.AVAILABLE ||
                                dto.getState() == ExtensionDTO.ExtensionState.UNAVAILABLE ||
                                dto.getState() == ExtensionDTO.ExtensionState.UNKNOWN) {
                            dto.setState(available ? ExtensionDTO.ExtensionState.AVAILABLE : ExtensionDTO.ExtensionState.UNAVAILABLE);
                        }
                        // The marker is set only when the extension exists, which starts the
                        // SET_PRESENCE_TIMEOUT window for it.
                        mLatestSetPresenceKey = (ExtensionEntityKey) key;
                        mTimestampOfLatestSetPresence = System.currentTimeMillis();
                    }
                }
            }
        } else if (key instanceof ReferEntityKey) {

            if (mReferKeyMap.containsKey(key)) {
                ReferDTO dto = mReferKeyMap.get(key);
                if (dto != null) {
                    dto.setActiveProfile(profile);

                    boolean available = false;
                    if (profile.getAvailable() != null) {
                        available = profile.getAvailable();
                    }

                    // Refers take their state from availability alone, with no state kept back.
                    dto.setReferState(available ? ReferDTO.ReferState.AVAILABLE : ReferDTO.ReferState.UNAVAILABLE);
                }
            }
            // For refers the marker is set even when the key is not cached, unlike the other
            // branches.
            mLatestSetPresenceKey = key;
            mTimestampOfLatestSetPresence = System.currentTimeMillis();
        } else if (key instanceof QueueEntityKey) {

            if (mQueueKeyMap.containsKey(key)) {
                QueueDTO dto = mQueueKeyMap.get(key);
                if (dto != null) {
                    dto.setActiveProfile(profile);
                    boolean available = false;
                    if (profile.getAvailable() != null) {
                        available = profile.getAvailable();
                    }

                    // OPERATORS_BUSY is kept; any other queue state is replaced by availability.
                    if (dto.getQueueState() == null || dto.getQueueState() != QueueDTO.QueueState.OPERATORS_BUSY) {
                        dto.setQueueState(available ? QueueDTO.QueueState.AVAILABLE : QueueDTO.QueueState.UNAVAILABLE);
                    }

                    mLatestSetPresenceKey = key;
                    mTimestampOfLatestSetPresence = System.currentTimeMillis();
                }
            }
        } else if (key instanceof ChannelEntityKey) {

            if (mCustomerWidgetChannels.containsKey(key)) {
                ChannelDTO dto = mCustomerWidgetChannels.get(key);
                if (dto != null) {
                    // Channels only get the profile; no channel state is changed here.
                    dto.setActiveProfile(profile);
                    boolean available = false;
                    if (profile.getAvailable() != null) {
                        available = profile.getAvailable();
                    }

                    mLatestSetPresenceKey = key;
                    mTimestampOfLatestSetPresence = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Get all extensions from cache
     *
     * @return A sorted List of ExtensionDTOs
     */
    @Override
    public List<ExtensionDTO> getExtensions() {
        // The copy is made under the lock so a concurrent updateExtensions cannot change the
        // values while they are copied; sorting is done by ExtensionUtils.
        synchronized (mExtensionKeyMap) {
            List<ExtensionDTO> list = new LinkedList<>(mExtensionKeyMap.values());
            return ExtensionUtils.sortExtensions(list);
        }
    }

    @Override
    public List<ExtensionDTO> getExtensionsUnsorted() {
        synchronized (mExtensionKeyMap) {
            // Unsorted copy made under the lock; saveCache writes this one.
            return new LinkedList<>(mExtensionKeyMap.values());
        }
    }

    /**
     * Get an extension dto based on numberdto
     *
     * @param numberDTO A number to compare against other extensions
     * @return An Extension matching the number or Null if none was found
     */
    @Override
    public ExtensionDTO getExtension(NumberDTO... numberDTO) {
        // A null varargs array returns null; null elements inside it are skipped.
        if (numberDTO == null) {
            return null;
        } else {

            // Builds the index only when it is empty; updateExtensions forces a rebuild after
            // every batch.
            populateSpeedyLookup(false);

            // The first argument with a hit wins, and for each argument the raw number is tried
            // before the national format. For example, with the arguments (A, B) where only B is
            // indexed, B's extension is returned.
            for (NumberDTO number : numberDTO) {

                if (number != null) {
                    if (number.getNumber() != null && speedyLookup.containsKey(number.getNumber())) {
                        return speedyLookup.get(number.getNumber());
                    } else if (number.getNationalFormat() != null && speedyLookup.containsKey(number.getNationalFormat())) {
                        return speedyLookup.get(number.getNationalFormat());
                    }

                }
            }

            return null;
        }
    }


    /**
     * Rebuilds speedyLookup from the fixed and mobile numbers of every extension's contact;
     * alternative numbers are not indexed.
     */
    private void populateSpeedyLookup(boolean force) {

        // The emptiness check happens before locking, so it only decides whether to rebuild; the
        // rebuild itself runs under both locks.
        if (speedyLookup.isEmpty() || force) {
            synchronized (mExtensionKeyMap) {
                synchronized (speedyLookup) {
                    if (mExtensionKeyMap != null) {
                        // Cleared before refilling, which is what drops removed extensions and
                        // changed numbers.
                        speedyLookup.clear();
                        for (ExtensionEntityKey key : mExtensionKeyMap.keySet()) {
                            ExtensionDTO dto = mExtensionKeyMap.get(key);

                            if (dto != null && dto.getContact() != null) {
                                NumberDTO fixedNbr = dto.getContact().getFixed();
                                if (fixedNbr != null && fixedNbr.getNumber() != null && !fixedNbr.getNumber().isEmpty()) {
                                    // When two extensions share a number, the one visited later
                                    // wins, and ConcurrentHashMap iteration order is unspecified.
                                    speedyLookup.put(fixedNbr.getNumber(), dto);
                                    // The national format is indexed only when the raw number is
                                    // non-empty, so an extension with only a national format
                                    // cannot be found here.
                                    if (fixedNbr.getNationalFormat() != null && !fixedNbr.getNationalFormat().isEmpty()) {
                                        speedyLookup.put(fixedNbr.getNationalFormat(), dto);
                                    }
                                }
                                NumberDTO mobileNbr = dto.getContact().getMobile();
                                if (mobileNbr != null && mobileNbr.getNumber() != null && !mobileNbr.getNumber().isEmpty()) {
                                    speedyLookup.put(mobileNbr.getNumber(), dto);
                                    if (mobileNbr.getNationalFormat() != null && !mobileNbr.getNationalFormat().isEmpty()) {
                                        speedyLookup.put(mobileNbr.getNationalFormat(), dto);
                                    }

                                }
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public ExtensionDTO getExtension(ContactEntityKey key) {

        synchronized (mExtensionKeyMap) {
            if (mExtensionKeyMap != null && key != null) {
                // Linear scan over a copy of the values, comparing contact keys; the first match
                // in map order is returned.
                List<ExtensionDTO> dtos = new ArrayList<>(mExtensionKeyMap.values());
                for (ExtensionDTO dto : dtos) {
                    if (dto.getContact() != null && dto.getContact().getKey() != null && key.equals(dto.getContact().getKey())) {
                        return dto;
                    }
                }
            }
            return null;
        }
    }

    @Override
    public ExtensionDTO getExtension(ChatUserEntityKey key) {

        synchronized (mExtensionKeyMap) {
            if (mExtensionKeyMap != null && key != null) {
                // Linear scan by chat user key; the first match in map order wins.
                List<ExtensionDTO> dtos = new ArrayList<>(mExtensionKeyMap.values());
                for (ExtensionDTO dto : dtos) {
                    if (dto.getChatUserKey() != null && key.equals(dto.getChatUserKey())) {
                        return dto;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Updates a list of extensions in the cache
     *
     * @param config
     * @param list
     * @return
     */
    @Override
    public List<ExtensionDTO> updateExtensions(RequestConfig config, Collection<ExtensionDTO> list) {
        // The whole batch, the removal and the index rebuild run under one lock, so readers see
        // either the old set or the new one.
        synchronized (mExtensionKeyMap) {

            // A null list or config skips both the merge and the removal, but the lookup is still
            // rebuilt below.
            if (list != null && config != null) {
                for (ExtensionDTO dto : list) {
                    updateExtension(config, dto);
                }
                removeOldExtensions(list);
            }

            // Forced, since the index may be non-empty yet out of date after additions and
            // removals.
            populateSpeedyLookup(true);

            // Unsorted copy; callers wanting order use getExtensions.
            return new LinkedList<>(mExtensionKeyMap.values());
        }

    }

    private void removeOldExtensions(Collection<ExtensionDTO> list) {

        // The logged-in key comes from ValtatixApplication, not from mLoggedInSession.
        ExtensionEntityKey loggedInKey = ValtatixApplication.getLoggedInKey();

        if (loggedInKey == null) {
            //nothing is removed when no one is logged in
            return;

        }

        if (list != null) {
            Map<ExtensionEntityKey, ExtensionDTO> newExtensions = new HashMap<>();
            for (ExtensionDTO dto : list) {
                // Keys of the new list; every cached extension key outside it is removed, except
                // the logged-in one.
                newExtensions.put(dto.getKey(), dto);
            }
            List<ExtensionDTO> removals = new LinkedList<>();
            for (ExtensionEntityKey key : mExtensionKeyMap.keySet()) {
                //Do not remove logged in user
                boolean isTheLoggedInUser = key.equals(loggedInKey);

                // The logged-in extension stays even when the server list lacks it.
                if (!newExtensions.containsKey(key) && !isTheLoggedInUser) {
                    removals.add(mExtensionKeyMap.get(key));
                }
            }
            for (ExtensionDTO dto : removals) {
                mExtensionKeyMap.remove(dto.getKey());
            }
        }
    }

    /**
     * Gets an extension from cache with a specific key. Returns NULL if no extension was found.
     *
     * @param key
     * @return
     */
    @Override
    public ExtensionDTO getExtension(ExtensionEntityKey key) {
        synchronized (mExtensionKeyMap) {
            if (key == null) {
                return null;
            }
            return mExtensionKeyMap.get(key);
        }
    }

    /**
     * Updates extensions in cache and returns same extension from cache
     *
     * @param config
     * @param extension
     * @return
     */
    @Override
    public ExtensionDTO updateExtension(RequestConfig config, ExtensionDTO extension) {
        synchronized (mExtensionKeyMap) {
            if (extension != null) {
                // A cached instance means merge, and its absence means the incoming object itself
                // is stored.
                ExtensionDTO dto = mExtensionKeyMap.get(extension.getKey());
                if (dto != null) {
                    // A null config becomes an empty RequestConfig, so only the ungated fields are
                    // copied: SIP info, admin flag, chat user key and show-position flag.
                    if (config == null) {
                        config = new RequestConfig();
                    }
                    // The contact is merged partially through updateContact, then the extension is
                    // pointed at the cached contact instance, so both lists share one object.
                    if (config.has(RequestConfig.RequestParam.CONTACT) && extension.getContact() != null) {
                        updateContact(extension.getContact(), false);
                        dto.setContact(mContactKeyMap.get(extension.getContact().getKey()));
                    }
                    // ALL gates profiles, MEXA user, position, usage, voice messages and the
                    // mobile subscription and mobile extension fields.
                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        dto.setProfiles(extension.getProfiles());
                        if (extension.getProfiles() != null) {
                            // The profile index follows the incoming value, and a null list
                            // removes the key's entry.
                            mProfilesKeyMap.put(extension.getKey(), extension.getProfiles());
                        } else {
                            mProfilesKeyMap.remove(extension.getKey());
                        }
                    }

                    // The license is refreshed only for SETTINGS requests.
                    if (config.has(RequestConfig.RequestParam.SETTINGS)) {
                        dto.setLicense(extension.getLicense());
                    }

                    // SIP info is always updated
                    dto.setSipInfo(extension.getSipInfo());

                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        dto.setMexaUser(extension.getMexaUser());
                    }
                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        dto.setPosition(extension.getPosition());
                    }
                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        dto.setUsage(extension.getUsage());
                    }

                    // Admin, chat user key and show-position are copied on every merge whatever
                    // the config.
                    dto.setAdmin(extension.getAdmin());

                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        dto.setVoiceMessages(extension.getVoiceMessages());
                        if (extension.getKey() != null && extension.getVoiceMessages() != null) {
                            mVoiceMessagesKeyMap.put(extension.getKey(), extension.getVoiceMessages());
                        } else if (extension.getKey() != null) {
                            mVoiceMessagesKeyMap.remove(extension.getKey());
                        }
                    }

                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        dto.setMobileSubscription(extension.getMobileSubscription());
                    }
                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        dto.setMobileExtension(extension.getMobileExtension());
                    }
                    dto.setChatUserKey(extension.getChatUserKey());

                    dto.setShowPosition(extension.getShowPosition());

                    if (config.has(RequestConfig.RequestParam.LIVE)) {
                        // True unless this extension had a local presence change less than
                        // SET_PRESENCE_TIMEOUT ago. For example, a local change on key "100" at
                        // t=0 and this update at t=2 000 for "100" gives false, so profile and
                        // state are kept; an update for "101" gives true.
                        boolean timeOut = (mLatestSetPresenceKey == null || !mLatestSetPresenceKey.getKey().equals(extension.getKey().getKey()) || (System.currentTimeMillis() - mTimestampOfLatestSetPresence) >= SET_PRESENCE_TIMEOUT);
                        if (timeOut) {
                            dto.setActiveProfile(extension.getActiveProfile());
                        }

                        if(extension.getActiveCalls() != null) {
                            for(ActiveCallDTO acd : extension.getActiveCalls()) {
                                // Each incoming active call key is logged at info level.
                                LOG.info("ActiveCall id: " + acd.getKey().toString());
                            }
                        }

                        // Active calls are replaced even inside the presence window; only profile
                        // and state are held back.
                        dto.setActiveCalls(extension.getActiveCalls());
                        if (timeOut) {
                            dto.setState(extension.getState());
                        }
                    }
                } else {
                    // A new extension's contact goes straight into the primary contact map,
                    // without updateContact, so its numbers are not added to mNumberContactMap.
                    if (config.has(RequestConfig.RequestParam.CONTACT) && extension.getContact() != null) {
                        mContactKeyMap.put(extension.getContact().getKey(), extension.getContact());
                    }
                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        if (extension.getProfiles() != null) {
                            mProfilesKeyMap.put(extension.getKey(), extension.getProfiles());
                        } else {
                            mProfilesKeyMap.remove(extension.getKey());
                        }
                    }
                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        if (extension.getVoiceMessages() != null) {
                            mVoiceMessagesKeyMap.put(extension.getKey(), extension.getVoiceMessages());
                        } else {
                            mVoiceMessagesKeyMap.remove(extension.getKey());
                        }
                    }
                    // The caller's object becomes the cached instance, so later changes the caller
                    // makes to it show up in the cache.
                    mExtensionKeyMap.put(extension.getKey(), extension);
                }
            }
            // Returns the cached instance, or null for a null extension.
            if (extension != null && mExtensionKeyMap.containsKey(extension.getKey())) {
                return mExtensionKeyMap.get(extension.getKey());
            } else {
                return null;
            }
        }

    }

    /**
     * Gets all queues from cached
     *
     * @return
     */
    @Override
    public List<QueueDTO> getQueues() {
        // Unsorted copy of cached queues.
        return new LinkedList<>(mQueueKeyMap.values());
    }

    /**
     * Updates a list of Queues to cache
     *
     * @param config
     * @param list
     * @return
     */
    @Override
    public List<QueueDTO> updateQueues(RequestConfig config, Collection<QueueDTO> list) {
        // A null config skips both the merge and the removal of missing queues.
        if (list != null && config != null) {
            for (QueueDTO dto : list) {
                updateQueue(config, dto);
            }
            removeOldQueues(list);
        }
        return getQueues();
    }

    /**
     * Removes all extension call records that are mapped to the specified number for the specified extension
     *
     * @param key
     * @param number
     */
    private void clearNumberMappedExtensionCallRecordsCache(String key, String number) {
        // The inner map for the number is emptied but stays registered, so later inserts for it go
        // into the same map.
        if (mExtensionCallRecordsByNumberKeyMap.containsKey(key)) {
            Map<String, Map<CallRecordEntityKey, CallRecordDTO>> nrCallMap = mExtensionCallRecordsByNumberKeyMap.get(key);
            if (nrCallMap != null) {
                if (nrCallMap.containsKey(number)) {
                    Map<CallRecordEntityKey, CallRecordDTO> numberMap = nrCallMap.get(number);
                    if (numberMap != null) {
                        numberMap.clear();
                    }
                }
            }
        }
    }

    /**
     * Removes all queue call records that is mapped to the specified number in the specified queue
     *
     * @param key
     * @param number
     */
    private void clearNumberMappedQueueCallRecordsCache(String key, String number) {
        if (mQueueCallRecordsByNumberKeyMap.containsKey(key)) {
            Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>> nrCallMap = mQueueCallRecordsByNumberKeyMap.get(key);
            if (nrCallMap != null) {
                if (nrCallMap.containsKey(number)) {
                    Map<CallRecordEntityKey, QueueCallRecordDTO> numberMap = nrCallMap.get(number);
                    if (numberMap != null) {
                        numberMap.clear();
                    }
                }
            }
        }
    }

    /**
     * Compares the cached CallRecordDTO's in a cache for an extension against the set of CallRecordDTO's in a CallRecordPageDTO in order to determine if the cache contains items that the callrecord does not
     *
     * @param key
     * @param number
     * @param callRecordPageDTO
     * @return
     */
    private Boolean numberMappedExtensionCallRecordsCacheIsValid(String key, String number, CallRecordPageDTO callRecordPageDTO) {
        // Decides whether the per-number cache may be kept before a new page is merged.
        List<CallRecordDTO> cachedCallRecords = getExtensionCallRecordsByNumber(key, number);

        // An empty or missing cache counts as valid, so nothing is cleared before the first fill.
        if (cachedCallRecords == null || cachedCallRecords.isEmpty()) {
            //If the cache is empty or hasnt been filled yet return true do not clear
            return true;
        }

        // The page must be non-null; only finished records, those with a disconnect time, take
        // part in the check.
        List<CallRecordDTO> newCallRecords = callRecordPageDTO.getRecords();
        if (newCallRecords != null && newCallRecords.size() > 0) {
            for (CallRecordDTO newRecord : newCallRecords) {
                // Valid as soon as any finished record in the page is already cached. For example,
                // with cached keys {A, B}, a page [C, B] is valid, [C, D] is invalid, and a page
                // holding only unfinished records is invalid too.
                if (newRecord.getDisconnected() != null) {
                    //Wait with the calls that are not finished
                    for (CallRecordDTO cachedRecord : cachedCallRecords) {
                        if (cachedRecord.getKey().equals(newRecord.getKey())) {
                            //Found the call, cache is valid
                            LOG.debug("***** callrecord found match history details cache is valid");
                            return true;
                        }
                    }
                }
            }
            LOG.debug("***** callrecord NO match cache in historydetail is INvalid");
            return false;
        }
        // An empty or null page leaves the cache valid.
        return true;
    }

    /**
     * Compares the cached CallRecordDTO's in a cache for a queue against the set of CallRecordDTO's in a CallRecordPageDTO in order to determine if the cache contains items that the callrecord does not
     *
     * @param key
     * @param number
     * @param callRecordPageDTO
     * @return
     */
    private Boolean numberMappedQueueCallRecordsCacheIsValid(String key, String number, CallRecordPageDTO callRecordPageDTO) {
        List<QueueCallRecordDTO> cachedCallRecords = getQueueCallRecordsByNumber(key, number);
        if (cachedCallRecords == null || cachedCallRecords.isEmpty()) {
            //If the cache is empty or hasnt been filled yet return true do not clear
            return true;
        }
        List<CallRecordDTO> newCallRecords = callRecordPageDTO.getRecords();
        if (newCallRecords != null && newCallRecords.size() > 0) {
            for (CallRecordDTO newRecord : newCallRecords) {
                if (newRecord.getDisconnected() != null) {
                    //Wait with the calls that are not finished
                    for (CallRecordDTO cachedRecord : cachedCallRecords) {
                        if (cachedRecord.getKey().equals(newRecord.getKey())) {
                            //Found the call, cache is valid
                            LOG.debug("***** queuecallrecord found match queuedetails cache is valid");
                            return true;
                        }
                    }
                }
            }
            LOG.debug("***** queuecallrecord NO match cache in queuedetail is INvalid");
            return false;
        }
        return true;
    }

    /**
     * Updates a cache for an extensions call record history making sure that all calls that the number is involved in for the specified extension get into the cache.
     * If the checkCache flag is true and the call record history does not contain all cached calls, the cache is cleared and filled again
     *
     * @param key               The extension whose call record history cache is to be updated
     * @param number            The other party
     * @param callRecordPageDTO New history
     * @param checkCache        Whether or not to check the existing call record items against the new call record items in order to validate the cache
     * @return A list of calls that match the number and is for the specific key
     */
    @Override
    public List<CallRecordDTO> updateNumberMappedExtensionCallRecords(String key, String number, CallRecordPageDTO callRecordPageDTO, Boolean checkCache) {
        // With checkCache true, the per-number cache is emptied when none of the page's finished
        // records is already cached; the page is then merged in.
        if (checkCache) {
            if (!numberMappedExtensionCallRecordsCacheIsValid(key, number, callRecordPageDTO)) {
                // cache incorrect clear
                clearNumberMappedExtensionCallRecordsCache(key, number);
            }
        }
        List<CallRecordDTO> newCallRecords = callRecordPageDTO.getRecords();
        if (newCallRecords != null && newCallRecords.size() > 0) {
            for (CallRecordDTO callRecord : newCallRecords) {
                // Unfinished calls, those without a disconnect time, are skipped and get cached in
                // a later page once they have ended.
                if (callRecord.getDisconnected() != null) {
                    //Wait with the calls that are not finished
                    updateNumberMappedExtensionCallRecord(key, number, callRecord);
                }
            }
        }

        // Returns every cached record for this number, not only those of the page, in unspecified
        // map order.
        return getExtensionCallRecordsByNumber(key, number);


    }

    /**
     * Compares the cached CallRecordDTO's in a cache for an extension against the set of CallRecordDTO's in a CallRecordPageDTO in order to determine if the cache contains items that the callrecord does not
     *
     * @param key
     * @param callRecordPageDTO
     * @return
     */
    private Boolean extensionCallRecordsCacheIsValid(String key, CallRecordPageDTO callRecordPageDTO) {
        // Same rule as the per-number check, applied to all records cached for the extension.
        List<CallRecordDTO> cachedCallRecords = getExtensionCallRecords(key);

        if (cachedCallRecords == null || cachedCallRecords.isEmpty()) {
            //If the cache is empty or hasnt been filled yet return true do not clear
            return true;
        }
        List<CallRecordDTO> newCallRecords = callRecordPageDTO.getRecords();

        if (newCallRecords != null && newCallRecords.size() > 0) {
            for (CallRecordDTO newRecord : newCallRecords) {
                if (newRecord.getDisconnected() != null) {
                    //Wait with the calls that are not finished
                    for (CallRecordDTO cachedRecord : cachedCallRecords) {
                        if (cachedRecord.getKey().equals(newRecord.getKey())) {
                            //Found the call, cache is valid
                            LOG.debug("***** callrecord found match cache is valid");
                            return true;
                        }
                    }
                }
            }
            LOG.debug("***** callrecord NO match cache is INvalid");
            return false;
        }
        return true;
    }

    /**
     * Compares the cached QueueCallRecordDTO's in a cache for a queue against the set of QueueCallRecordDTO's in a CallRecordPageDTO in order to determine if the cache contains items that the callrecord does not
     *
     * @param key
     * @param callRecordPageDTO
     * @return
     */
    private Boolean queueCallRecordsCacheIsValid(String key, CallRecordPageDTO callRecordPageDTO) {
        // Same rule for queue records; the cached QueueCallRecordDTOs are compared by key with the
        // page's records.
        List<QueueCallRecordDTO> cachedCallRecords = getQueueCallRecords(key);

        if (cachedCallRecords == null || cachedCallRecords.isEmpty()) {
            //If the cache is empty or hasnt been filled yet return true do not clear
            return true;
        }
        List<CallRecordDTO> newCallRecords = callRecordPageDTO.getRecords();
        if (newCallRecords != null && newCallRecords.size() > 0) {
            for (CallRecordDTO newRecord : newCallRecords) {
                if (newRecord.getDisconnected() != null) {
                    //Wait with the calls that are not finished
                    for (CallRecordDTO cachedRecord : cachedCallRecords) {
                        if (cachedRecord.getKey().equals(newRecord.getKey())) {
                            //Found the call, cache is valid
                            LOG.debug("***** queuecallrecord found match cache is valid");
                            return true;
                        }
                    }
                }
            }
            LOG.debug("***** queuecallrecord NO match cache is INvalid");
            return false;
        }
        return true;
    }

    /**
     * Updates a cache for an extensions call record history.
     * If the checkCache flag is true and the call record history does not contain all cached calls, the cache is cleared and filled
     * again
     * @param key               The key of the extension whose callrecord history cache is to be updated
     * @param callRecordPageDTO New history
     * @param checkCache        Whether or not to check the existing call record items against the new call record items in order to validate the cache
     * @return A list of calls for the specific key
     */
    @Override
    public List<CallRecordDTO> updateExtensionCallRecords(String key, CallRecordPageDTO callRecordPageDTO, Boolean checkCache) {
        // With checkCache true and no overlap between the page and the cache,
        // clearExtensionCallRecordsCache empties the records of every extension, not only this
        // key.
        if (checkCache) {
            if (!extensionCallRecordsCacheIsValid(key, callRecordPageDTO)) {
                // cache incorrect clear
                clearExtensionCallRecordsCache(key);
            }
        }
        List<CallRecordDTO> newCallRecords = callRecordPageDTO.getRecords();
        if (newCallRecords != null && newCallRecords.size() > 0) {
            for (CallRecordDTO callRecord : newCallRecords) {
                if (callRecord.getDisconnected() != null) {
                    //Wait with the calls that are not finished
                    updateExtensionCallRecord(key, callRecord);
                }
            }
        }
        // The result covers every cached record of the extension, in unspecified order.
        return getExtensionCallRecords(key);
    }

    /**
     * Removes all cached extension call records, for every extension
     *
     * @param key
     */
    private void clearExtensionCallRecordsCache(String key) {
        mExtensionCallRecordsKeyMap.clear();
    }

    /**
     * Removes all queue call records in the specified queue
     *
     * @param key
     */
    private void clearQueueCallRecordsCache(String key) {
        // Only this queue's inner map is emptied; the map stays registered.
        if (mQueueCallRecordsKeyMap.containsKey(key)) {
            Map<CallRecordEntityKey, QueueCallRecordDTO> queueMap = mQueueCallRecordsKeyMap.get(key);
            if (queueMap != null) {
                queueMap.clear();
            }
        }
    }

    /**
     * Updates the cache with a CallRecord for the specified extension
     *
     * @param key
     * @param callRecordDTO
     * @return
     */
    @Override
    public CallRecordDTO updateExtensionCallRecord(String key, CallRecordDTO callRecordDTO) {

        //check if we have records for this extension

        if (!mExtensionCallRecordsKeyMap.containsKey(key)) {
            // Creates the extension's inner map on first use, so later records land in the same
            // concurrent map.
            mExtensionCallRecordsKeyMap.put(key, new ConcurrentHashMap<>());
        }

        Map<CallRecordEntityKey, CallRecordDTO> callRecordList = mExtensionCallRecordsKeyMap.get(key);
        if (callRecordList == null) {
            callRecordList = new ConcurrentHashMap<>();
        }

        // Keyed by the record's own key, so a record arriving again replaces its earlier copy.
        callRecordList.put(callRecordDTO.getKey(), callRecordDTO);
        return callRecordDTO;
    }

    /**
     * Updates the cache with a CallRecord mapped to a number for the specified extension
     *
     * @param key       The number that identifies the extension cache, not the call record
     * @param number    The other party
     * @param callRecordDTO
     * @return
     */
    @Override
    public CallRecordDTO updateNumberMappedExtensionCallRecord(String key, String number, CallRecordDTO callRecordDTO) {

        //check if we have records for this extension
        if (!mExtensionCallRecordsByNumberKeyMap.containsKey(key)) {
            // Creates the per-extension level, then the per-number level, on first use.
            mExtensionCallRecordsByNumberKeyMap.put(key, new ConcurrentHashMap<>());
        }
        Map<String, Map<CallRecordEntityKey, CallRecordDTO>> queueCallRecord = mExtensionCallRecordsByNumberKeyMap.get(key);
        if (queueCallRecord != null) {
            //Check if we have records for this number
            if (!queueCallRecord.containsKey(number)) {
                queueCallRecord.put(number, new ConcurrentHashMap<>());
            }

            // Records are keyed by their own key inside the number's map, so repeats overwrite.
            Map<CallRecordEntityKey, CallRecordDTO> numberCallRecordDtoMap = queueCallRecord.get(number);
            if (numberCallRecordDtoMap != null) {
                numberCallRecordDtoMap.put(callRecordDTO.getKey(), callRecordDTO);
            }
        }

        return callRecordDTO;
    }



    /**
     * Gets a CallRecord for the specified extension from cache
     *
     * @param myNumber The identifier of the extension
     * @param key      The callrecordkey
     * @return
     */
    @Override
    public CallRecordDTO getExtensionCallRecord(String myNumber, CallRecordEntityKey key) {
        // Null when the extension or the record is not cached.
        CallRecordDTO callRecordDTO = null;
        if (mExtensionCallRecordsKeyMap.get(myNumber) != null) {
            Map<CallRecordEntityKey, CallRecordDTO> callRecordList = mExtensionCallRecordsKeyMap.get(myNumber);

            if (callRecordList != null) {
                callRecordDTO = callRecordList.get(key);
            }
        }
        return callRecordDTO;
    }

    /**
     * get the List CallRecordDTO for the specified extension
     *
     * @param key The identifier of the extension
     * @return a complete list of all records in a specific extensions call record history cache or an empty list if none have been cached
     */
    @Override
    public List<CallRecordDTO> getExtensionCallRecords(String key) {
        // A new list on every call, filled from map values in unspecified order.
        List<CallRecordDTO> result = new ArrayList<>();
        if (mExtensionCallRecordsKeyMap.get(key) != null) {
            Map<CallRecordEntityKey, CallRecordDTO> list = mExtensionCallRecordsKeyMap.get(key);
            if (list != null) {
                result.addAll(list.values());
            }
        }

        return result;
    }


    /**
     * get the List of CallRecordDTO for the specified extension number
     *
     * @param key    the identifier of the myNumber
     * @param number the identifier of the number
     * @return a complete list of all records in a specific extensions call record history cache for a specifi number or an empty list if none have been cached
     */
    @Override
    public List<CallRecordDTO> getExtensionCallRecordsByNumber(String key, String number) {
        // Empty list when either the extension or the number has nothing cached.
        Map<String, Map<CallRecordEntityKey, CallRecordDTO>> numberCallRecordMap = mExtensionCallRecordsByNumberKeyMap.get(key);
        List<CallRecordDTO> result = new ArrayList<>();

        if (numberCallRecordMap != null) {
            Map<CallRecordEntityKey, CallRecordDTO> numberCallRecordDtoMap = numberCallRecordMap.get(number);

            if (numberCallRecordDtoMap != null) {
                result.addAll(numberCallRecordDtoMap.values());
            }
        }
        return result;
    }


    /**
     * get the List QueueCallRecordDTO for the specified queue
     *
     * @param key the identifier of the queue
     * @return a complete list of all records in a specific queues call record history cache or an empty list if none have been cached
     */
    @Override
    public List<QueueCallRecordDTO> getQueueCallRecords(String key) {
        // New list of the queue's records in map order.
        List<QueueCallRecordDTO> result = new ArrayList<>();
        if (mQueueCallRecordsKeyMap.get(key) != null) {
            Map<CallRecordEntityKey, QueueCallRecordDTO> list = mQueueCallRecordsKeyMap.get(key);
            if (list != null) {
                result.addAll(list.values());
            }
        }

        return result;
    }



    /**
     * Updates a cache for a queues call record history.
     * If the checkCache flag is true and the call record history does not contain all cached calls, the cache is cleared and filled
     * again
     * @param key               The key of the queue whose callrecord history cache is to be updated
     * @param callRecordPageDTO New history
     * @param checkCache        Whether or not to check the existing call record items against the new call record items in order to validate the cache
     * @return A list of calls for the specific key
     */
    @Override
    public List<QueueCallRecordDTO> updateQueueCallRecords(String key, CallRecordPageDTO callRecordPageDTO, Boolean checkCache) {
        if (checkCache) {
            if (!queueCallRecordsCacheIsValid(key, callRecordPageDTO)) {
                // cache incorrect clear
                clearQueueCallRecordsCache(key);
            }
        }
        // Unlike the extension variant, every record is merged, finished or not, and each is cast
        // to QueueCallRecordDTO, so the page must hold that type.
        List<CallRecordDTO> newCallRecords = callRecordPageDTO.getRecords();
        if (newCallRecords != null && newCallRecords.size() > 0) {
            for (CallRecordDTO callRecord : newCallRecords) {
                updateQueueCallRecord(key, (QueueCallRecordDTO) callRecord);
            }
        }
        return getQueueCallRecords(key);
    }

    /**
     * Updates the cache with a QueueCallRecord for the specified queue
     *
     * @param key               The number that identifies the queue cache, not the call record
     * @param queueCallRecordDTO
     * @return
     */
    @Override
    public QueueCallRecordDTO updateQueueCallRecord(String key, QueueCallRecordDTO queueCallRecordDTO) {

        //check if we have records for this queue
        if (!mQueueCallRecordsKeyMap.containsKey(key)) {
            // Creates the queue's inner map on first use.
            mQueueCallRecordsKeyMap.put(key, new ConcurrentHashMap<>());
        }

        Map<CallRecordEntityKey, QueueCallRecordDTO> queueCallRecordList = mQueueCallRecordsKeyMap.get(key);
        if (queueCallRecordList == null) {
            queueCallRecordList = new ConcurrentHashMap<>();
        }
        // Keyed by record key, so a repeated record replaces the earlier one.
        queueCallRecordList.put(queueCallRecordDTO.getKey(), queueCallRecordDTO);
        return queueCallRecordDTO;
    }

    /**
     * Updates a cache for a queues call record history making sure that all calls that the number is involved in for the specified queue get into the cache.
     * If the checkCache flag is true and the call record history does not contain all cached calls, the cache is cleared and filled
     *
     * @param key               The number that identifies the queue cache, not the call record
     * @param number            The other party
     * @param callRecordPageDTO New history
     * @param checkCache        Whether or not to check the existing call record items against the new call record items in order to validate the cache
     * @return A list of calls that match the number and is for the specific key
     */
    @Override
    public List<QueueCallRecordDTO> updateNumberMappedQueueCallRecords(String key, String number, CallRecordPageDTO callRecordPageDTO, Boolean checkCache) {
        // Same check-then-merge flow as for extensions, on the per-queue, per-number map.
        if (checkCache) {
            if (!numberMappedQueueCallRecordsCacheIsValid(key, number, callRecordPageDTO)) {
                // cache incorrect clear
                clearNumberMappedQueueCallRecordsCache(key, number);
            }
        }
        List<CallRecordDTO> newCallRecords = callRecordPageDTO.getRecords();
        if (newCallRecords != null && newCallRecords.size() > 0) {
            for (CallRecordDTO callRecord : newCallRecords) {
                // Only finished calls are stored in the per-number queue cache; each is cast to
                // QueueCallRecordDTO.
                if (callRecord.getDisconnected() != null) {
                    updateNumberMappedQueueCallRecord(key, number, (QueueCallRecordDTO) callRecord);
                }
            }
        }
        return getQueueCallRecordsByNumber(key, number);
    }

    /**
     * Updates the cache with a queueCallRecord for the specified queue
     *
     * @param key               the identifier of the queue
     * @param callRecordDTO
     * @return
     */
    @Override
    public QueueCallRecordDTO updateNumberMappedQueueCallRecord(String key, String number, QueueCallRecordDTO callRecordDTO) {

        //check if we have records for this queue
        if (!mQueueCallRecordsByNumberKeyMap.containsKey(key)) {
            // Creates the queue level, then the number level, on first use.
            mQueueCallRecordsByNumberKeyMap.put(key, new ConcurrentHashMap<>());
        }

        Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>> queueCallRecord = mQueueCallRecordsByNumberKeyMap.get(key);
        if (queueCallRecord != null) {
            //Check if we have records for this number
            if (!queueCallRecord.containsKey(number)) {
                queueCallRecord.put(number, new ConcurrentHashMap<>());
            }

            Map<CallRecordEntityKey, QueueCallRecordDTO> numberCallRecordDtoMap = queueCallRecord.get(number);
            if (numberCallRecordDtoMap != null) {
                numberCallRecordDtoMap.put(callRecordDTO.getKey(), callRecordDTO);
            }
        }

        return callRecordDTO;
    }


    /**
     * get the List queueCallRecordDTO for the specified queue
     *
     * @param key The identifier of the queue
     * @return a complete list of all records in a specific queues call record history cache or an empty list if none have been cached
     */
    @Override
    public List<QueueCallRecordDTO> getQueueCallRecordsByNumber(String key, String number) {
        // Empty list when the queue or the number has nothing cached.
        List<QueueCallRecordDTO> result = new ArrayList<>();

        Map<String, Map<CallRecordEntityKey, QueueCallRecordDTO>> numberCallRecordMap = mQueueCallRecordsByNumberKeyMap.get(key);

        if (numberCallRecordMap != null) {
            Map<CallRecordEntityKey, QueueCallRecordDTO> numberCallRecordDtoMap = numberCallRecordMap.get(number);

            if (numberCallRecordDtoMap != null) {
                result.addAll(numberCallRecordDtoMap.values());
            }
        }

        return result;
    }

    /**
     * Gets all favorites from cache
     *
     * @return
     */
    @Override
    public List<FavoriteDTO> getFavorites() {
        // Copy of cached favorites in map order.
        return new LinkedList<>(mFavoriteKeyMap.values());
    }


    @Override
    public List<EntityKey> getFavoriteObjectsKeys() {
        // Keys of favorited objects, copied from the reverse index.
        return new LinkedList<>(mFavoriteObjectKeyMap.keySet());
    }

    /**
     * get the favoriteDTO associated with the entityKey
     *
     * @param key the id of the extension/queue/contact
     * @return favorite dto if any
     */
    @Override
    public FavoriteDTO getFavoriteFromEntityKey(EntityKey key) {
        FavoriteDTO dto = null;
        // Two-step lookup: the object key gives the favorite key, which gives the favorite.
        FavoriteEntityKey entityKey = mFavoriteObjectKeyMap.get(key);
        try {
            if (entityKey != null) {
                dto = mFavoriteKeyMap.get(entityKey);
            }
        } catch (NullPointerException npe) {
        }
        return dto;
    }

    /**
     * Updates a list of favorites to cache
     *
     * @param config
     * @param list
     * @return
     */
    @Override
    public List<FavoriteDTO> updateFavorites(RequestConfig config, Collection<FavoriteDTO> list) {
        // The config only has to be non-null; none of its flags are read. Favorites missing from
        // the list are removed with their reverse index entries.
        if (list != null && config != null) {
            for (FavoriteDTO dto : list) {
                updateFavorite(dto);
            }
            removeOldFavorites(list);
        }
        return getFavorites();
    }

    @Override
    public FavoriteDTO updateFavorite(FavoriteDTO favorite) {


        if (favorite != null) {
            // A cached favorite is merged and returned; an unknown one is stored as given.
            FavoriteDTO preCacheFavorite = mFavoriteKeyMap.get(favorite.getKey());
            if (preCacheFavorite != null) {
                //map the favorite object key to the favorite key again
                switch (favorite.getType()) {
                    case contact:
                        if (mFavoriteObjectKeyMap.containsKey(favorite.getContact().getKey())) {
                            mFavoriteObjectKeyMap.remove(favorite.getContact().getKey());
                            mFavoriteObjectKeyMap.put(favorite.getContact().getKey(), favorite.getKey());
                        } else {
                            mFavoriteObjectKeyMap.put(favorite.getContact().getKey(), favorite.getKey());
                        }
                        break;
                    case extension:
                        if (mFavoriteObjectKeyMap.containsKey(favorite.getExtension().getKey())) {
                            mFavoriteObjectKeyMap.remove(favorite.getExtension().getKey());
                            mFavoriteObjectKeyMap.put(favorite.getExtension().getKey(), favorite.getKey());
                        } else {
                            mFavoriteObjectKeyMap.put(favorite.getExtension().getKey(), favorite.getKey());
                        }
                        break;
                    case queue:
                        if (mFavoriteObjectKeyMap.containsKey(favorite.getQueue().getKey())) {
                            mFavoriteObjectKeyMap.remove(favorite.getQueue().getKey());
                            mFavoriteObjectKeyMap.put(favorite.getQueue().getKey(), favorite.getKey());
                        } else {
                            mFavoriteObjectKeyMap.put(favorite.getQueue().getKey(), favorite.getKey());
                        }
                        break;
                }

                // Nested objects and type are copied only when non-null, so a partial favorite
                // does not erase cached data.
                if (favorite.getContact() != null) {
                    preCacheFavorite.setContact(favorite.getContact());
                }

                if (favorite.getExtension() != null) {
                    preCacheFavorite.setExtension(favorite.getExtension());
                }
                if (favorite.getQueue() != null) {
                    preCacheFavorite.setQueue(favorite.getQueue());
                }

                if (favorite.getType() != null) {
                    preCacheFavorite.setType(favorite.getType());
                }
                // Returns the cached instance, not the incoming one.
                return preCacheFavorite;
            }

            mFavoriteKeyMap.put(favorite.getKey(), favorite);
            // The type decides which nested object's key enters the reverse index, so that nested
            // object must be set.
            switch (favorite.getType()) {
                case contact:
                    mFavoriteObjectKeyMap.put(favorite.getContact().getKey(), favorite.getKey());
                    break;
                case extension:
                    mFavoriteObjectKeyMap.put(favorite.getExtension().getKey(), favorite.getKey());
                    break;
                case queue:
                    mFavoriteObjectKeyMap.put(favorite.getQueue().getKey(), favorite.getKey());
                    break;
            }
            return favorite;
        } else {
            return null;
        }
    }

    @Override
    public Boolean removeFavorite(FavoriteDTO favorite) {
        //delete the key associated with the favorite object
        mFavoriteKeyMap.remove(favorite.getKey());
        // The reverse index entry is found through the nested object matching the type, which must
        // therefore be non-null.
        switch (favorite.getType()) {
            case contact:
                mFavoriteObjectKeyMap.remove(favorite.getContact().getKey());
                break;
            case extension:
                mFavoriteObjectKeyMap.remove(favorite.getExtension().getKey());

                break;
            case queue:
                mFavoriteObjectKeyMap.remove(favorite.getQueue().getKey());

                break;
        }

        // Returns true even when nothing was cached under the key.
        return true;
    }

    private void removeOldFavorites(Collection<FavoriteDTO> list) {


        if (list != null) {
            Map<FavoriteEntityKey, FavoriteDTO> newFavorites = new HashMap<>();
            for (FavoriteDTO dto : list) {
                newFavorites.put(dto.getKey(), dto);
            }
            List<FavoriteDTO> removals = new LinkedList<>();
            // Every cached favorite whose key is missing from the list goes through
            // removeFavorite, so the reverse index stays in step.
            for (FavoriteEntityKey key : mFavoriteKeyMap.keySet()) {
                if (!newFavorites.containsKey(key)) {
                    removals.add(mFavoriteKeyMap.get(key));
                }
            }
            for (FavoriteDTO favDTO : removals) {
                removeFavorite(favDTO);
            }
        }
    }

    private void removeOldQueues(Collection<QueueDTO> list) {

        if (list != null) {

            Map<QueueEntityKey, QueueDTO> newQueues = new HashMap<>();

            for (QueueDTO dto : list) {
                newQueues.put(dto.getKey(), dto);
            }

            List<QueueDTO> removals = new LinkedList<>();

            // Cached queues whose key is missing from the list are collected, then removed.
            for (QueueEntityKey key : mQueueKeyMap.keySet()) {
                if (!newQueues.containsKey(key)) {
                    removals.add(mQueueKeyMap.get(key));
                }
            }

            for (QueueDTO dto : removals) {
                mQueueKeyMap.remove(dto.getKey());
            }
        }
    }

    /**
     * Get a queue from cache
     *
     * @param queueEntityKey
     * @return
     */
    @Override
    public QueueDTO getQueue(QueueEntityKey queueEntityKey) {
        // The null check avoids ConcurrentHashMap's NullPointerException for null keys.
        if (queueEntityKey != null && mQueueKeyMap.containsKey(queueEntityKey)) {
            return mQueueKeyMap.get(queueEntityKey);
        } else {
            return null;
        }
    }

    /**
     * Get a queue from cache based on number
     *
     * @param numberDTO
     * @return
     */
    @Override
    public QueueDTO getQueue(NumberDTO numberDTO) {
        // Linear scan comparing raw number strings only; national formats are not compared, and
        // the first match in map order wins.
        if (numberDTO != null && numberDTO.getNumber() != null) {

            Collection<QueueDTO> queues = mQueueKeyMap.values();
            for (QueueDTO queue : queues) {
                if (queue != null && queue.getNumber() != null && queue.getNumber().getNumber() != null && queue.getNumber().getNumber().equals(numberDTO.getNumber())) {
                    return queue;
                }
            }
        }
        return null;
    }

    /**
     * Updates a queue to cache
     *
     * @param config
     * @param queueDTO
     * @return
     */
    @Override
    public QueueDTO updateQueue(RequestConfig config, QueueDTO queueDTO) {

        if (queueDTO != null) {
            // A cached queue is merged, and its absence stores the incoming object.
            QueueDTO dto = mQueueKeyMap.get(queueDTO.getKey());
            if (dto != null) {
                // Editable, description and number are copied only when non-null, while strategy,
                // sounds and members are overwritten even with null.
                if (queueDTO.getEditable() != null) {
                    dto.setEditable(queueDTO.getEditable());
                }
                // Settings need both the SETTINGS flag and a non-null value.
                if (config.has(RequestConfig.RequestParam.SETTINGS) && queueDTO.getSettings() != null) {
                    dto.setSettings(queueDTO.getSettings());
                }

                if (queueDTO.getDescription() != null) {
                    dto.setDescription(queueDTO.getDescription());
                }

                dto.setQueueCallStrategy(queueDTO.getQueueCallStrategy());

                dto.setWelcomeSound(queueDTO.getWelcomeSound());

                dto.setWaitingSound(queueDTO.getWaitingSound());

                dto.setQueueMembers(queueDTO.getQueueMembers());

                if (queueDTO.getNumber() != null) {
                    dto.setNumber(queueDTO.getNumber());
                }

                // ALL or APPS refreshes profiles, queue calls and, outside the presence window,
                // active profile and state.
                if (config.has(RequestConfig.RequestParam.ALL) || config.has(RequestConfig.RequestParam.APPS)) {
                    dto.setProfiles(queueDTO.getProfiles());
                    if (queueDTO.getProfiles() != null) {
                        LOG.debug("### got queue check in cache " + queueDTO.getProfiles().size());
                        mProfilesKeyMap.put(queueDTO.getKey(), queueDTO.getProfiles());
                    } else {
                        LOG.debug("### got queue check in cache No profiles received");

                        mProfilesKeyMap.remove(queueDTO.getKey());
                    }
                    // Logged calls are reset to null on every ALL or APPS merge.
                    dto.setLoggedCalls(null);
                    // Same window rule as for extensions, keyed by the cached queue's key.
                    boolean timeOut = (mLatestSetPresenceKey == null || !mLatestSetPresenceKey.getKey().equals(dto.getKey().getKey()) || (System.currentTimeMillis() - mTimestampOfLatestSetPresence) >= SET_PRESENCE_TIMEOUT);
                    dto.setQueueCalls(queueDTO.getQueueCalls());
                    if (timeOut) {
                        dto.setActiveProfile(queueDTO.getActiveProfile());
                    }

                    if (timeOut) {
                        dto.setQueueState(queueDTO.getQueueState());
                    }
                }

                // Waves are replaced only by a non-null list.
                if (queueDTO.getQueueWaves() != null) {
                    dto.setQueueWaves(queueDTO.getQueueWaves());
                }

                // A fresh ContactDTO is built on every merge from the description and number, so
                // the queue can be shown like a contact; it is not put into the contact maps.
                ContactDTO contactDTO = new ContactDTO();
                contactDTO.setFirstName(queueDTO.getDescription());
                contactDTO.setFixed(queueDTO.getNumber());
                dto.setContact(contactDTO);
            } else {
                // A new queue only has its profiles indexed when the config has ALL; APPS alone
                // does not write them on this path.
                if (config.has(RequestConfig.RequestParam.ALL)) {
                    if (queueDTO.getProfiles() != null) {
                        mProfilesKeyMap.put(queueDTO.getKey(), queueDTO.getProfiles());
                    } else {
                        mProfilesKeyMap.remove(queueDTO.getKey());
                    }
                }
                mQueueKeyMap.put(queueDTO.getKey(), queueDTO);
                ContactDTO contactDTO = new ContactDTO();
                contactDTO.setFirstName(queueDTO.getDescription());
                contactDTO.setFixed(queueDTO.getNumber());
                queueDTO.setContact(contactDTO);
            }
        }
        if (queueDTO != null && mQueueKeyMap.containsKey(queueDTO.getKey())) {
            return mQueueKeyMap.get(queueDTO.getKey());
        } else {
            return null;
        }
    }

    @Override
    public List<ExtensionDTO> getAllowedQueueMembers(QueueEntityKey queueEntityKey) {

        // Null means the queue's members were never loaded, while an empty list means they were
        // loaded and none are allowed.
        Map<ExtensionEntityKey, ExtensionDTO> map = mQueueAllowedMembersMap.get(queueEntityKey);

        if (map != null) {
            return new ArrayList<>(map.values());
        } else {
            return null;
        }
    }

    @Override
    public List<ExtensionDTO> updateAllowedQueueMembers(RequestConfig config, QueueEntityKey queueEntityKey, List<ExtensionDTO> allowedMembers) {

        // On the first load for a queue, all members are stored as given in a new HashMap, with no
        // merging.
        if (!mQueueAllowedMembersMap.containsKey(queueEntityKey)) {
            //Put them all then
            Map<ExtensionEntityKey, ExtensionDTO> map = new HashMap<>();
            for (ExtensionDTO dto : allowedMembers) {
                map.put(dto.getKey(), dto);
            }
            mQueueAllowedMembersMap.put(queueEntityKey, map);
        } else {
            // Later loads merge member by member and then drop members missing from the new list.
            for (ExtensionDTO dto : allowedMembers) {
                updateAllowedQueueMember(config, queueEntityKey, dto);
            }

            removeOldAllowedQueueMembers(queueEntityKey, allowedMembers);
        }

        Map<ExtensionEntityKey, ExtensionDTO> map = mQueueAllowedMembersMap.get(queueEntityKey);
        if (map != null) {
            return new ArrayList<>(map.values());
        }

        return null;
    }

    @Override
    public ExtensionDTO updateAllowedQueueMember(RequestConfig config, QueueEntityKey queueEntityKey, ExtensionDTO allowedMember) {

        Map<ExtensionEntityKey, ExtensionDTO> map = mQueueAllowedMembersMap.get(queueEntityKey);
        if (map != null) {
            // A member not yet cached is stored as given, so the copies below then copy its own
            // fields onto itself.
            if (!map.containsKey(allowedMember.getKey())) {
                map.put(allowedMember.getKey(), allowedMember);
            }

            ExtensionDTO member = map.get(allowedMember.getKey());
            if (member == null) {
                member = map.put(allowedMember.getKey(), allowedMember);
            }
            if (member != null) {
                // LIVE refreshes state and active profile, and CONTACT refreshes the contact;
                // without either, a cached member is left as it was.
                if (config.has(RequestConfig.RequestParam.LIVE)) {
                    member.setState(allowedMember.getState());
                    member.setActiveProfile(allowedMember.getActiveProfile());
                }
                if (config.has(RequestConfig.RequestParam.CONTACT)) {
                    member.setContact(allowedMember.getContact());
                }
            }

            return member;
        } else {
            return null;
        }
    }

    @Override
    public void removeOldAllowedQueueMembers(QueueEntityKey queueEntityKey, List<ExtensionDTO> allowedMembers) {

        // Nothing happens for a queue that has no member map yet.
        Map<ExtensionEntityKey, ExtensionDTO> map = mQueueAllowedMembersMap.get(queueEntityKey);

        if (map != null) {
            // Keys of the new member list; cached members outside it are removed.
            Map<ExtensionEntityKey, ExtensionDTO> newAllowedMembers = new HashMap<>();
            for (ExtensionDTO dto : allowedMembers) {
                newAllowedMembers.put(dto.getKey(), dto);
            }
            List<ExtensionDTO> removals = new LinkedList<>();
            for (ExtensionEntityKey key : map.keySet()) {
                if (!newAllowedMembers.containsKey(key)) {
                    removals.add(map.get(key));
                }
            }
            for (ExtensionDTO dto : removals) {
                map.remove(dto.getKey());
            }
        }

    }

    @Override
    public List<QueueMemberDTO> updateQueueMembers(QueueEntityKey queueKey, List<QueueMemberDTO> queueMemberDTOS) {
        // Replaces the queue's member list; null when the queue is not cached.
        if (mQueueKeyMap.containsKey(queueKey)) {
            QueueDTO queue = mQueueKeyMap.get(queueKey);
            if (queue != null) {
                queue.setQueueMembers(queueMemberDTOS);
                return queue.getQueueMembers();
            }
        }
        return null;
    }

    @Override
    public List<QueueWaveDTO> updateQueueWaves(QueueEntityKey queueKey, List<QueueWaveDTO> queueWaveDTOS) {
        // Replaces the queue's waves; an empty list, not null, when the queue is not cached.
        if (mQueueKeyMap.containsKey(queueKey)) {
            QueueDTO queue = mQueueKeyMap.get(queueKey);
            if (queue != null) {
                queue.setQueueWaves(queueWaveDTOS);
                return queue.getQueueWaves();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public List<QueueWaveDTO> updateQueueWaveMappings(QueueEntityKey queueKey, QueueWaveEntityKey queueWaveEntityKey, List<QueueWaveMappingDTO> mappings) {
        if (mQueueKeyMap.containsKey(queueKey)) {
            QueueDTO queue = mQueueKeyMap.get(queueKey);
            if (queue != null && queue.getQueueWaves() != null) {
                for (QueueWaveDTO wave : queue.getQueueWaves()) {
                    // Waves are matched by inner key string, and every matching wave gets its
                    // mapping list cleared and refilled from the argument.
                    if (wave.getKey().getKey().equals(queueWaveEntityKey.getKey())) {
                        //Replace all mappings with a new subset
                        wave.getQueueWaveMappingDTOs().clear();
                        wave.getQueueWaveMappingDTOs().addAll(mappings);
                    }
                }
                return queue.getQueueWaves();
            }
            return new ArrayList<>();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Gets all refers from cache
     *
     * @return
     */
    @Override
    public List<ReferDTO> getRefers() {
        // Copy of cached refers.
        return new LinkedList<ReferDTO>(mReferKeyMap.values());
    }

    /**
     * Updates a list of Refer to cache
     *
     * @param config
     * @param list
     * @return
     */
    @Override
    public List<ReferDTO> updateRefers(RequestConfig config, Collection<ReferDTO> list) {
        // A null config skips both the merge and the removal.
        if (list != null && config != null) {
            for (ReferDTO dto : list) {
                updateRefer(config, dto);
            }
            removeOldRefers(list);
        }
        return getRefers();
    }

    private void removeOldRefers(Collection<ReferDTO> list) {

        if (list != null) {
            Map<ReferEntityKey, ReferDTO> newRefers = new HashMap<>();
            for (ReferDTO dto : list) {
                newRefers.put(dto.getKey(), dto);
            }
            List<ReferDTO> removals = new LinkedList<>();
            // Cached refers whose key is missing from the new list are collected, then removed.
            for (ReferEntityKey key : mReferKeyMap.keySet()) {
                if (!newRefers.containsKey(key)) {
                    removals.add(mReferKeyMap.get(key));
                }
            }
            for (ReferDTO dto : removals) {
                mReferKeyMap.remove(dto.getKey());
            }
        }
    }

    /**
     * Get a refer from cache
     *
     * @param referEntityKey
     * @return
     */
    @Override
    public ReferDTO getRefer(ReferEntityKey referEntityKey) {
        // Lookup by key; null when not cached.
        if (mReferKeyMap.containsKey(referEntityKey)) {
            return mReferKeyMap.get(referEntityKey);
        } else {
            return null;
        }
    }

    /**
     * Get a refer from cache based on number
     *
     * @param numberDTO
     * @return
     */
    @Override
    public ReferDTO getRefer(NumberDTO numberDTO) {
        // Linear scan on raw number strings; the first match in map order wins.
        if (numberDTO != null && numberDTO.getNumber() != null) {
            Collection<ReferDTO> refers = mReferKeyMap.values();
            for (ReferDTO refer : refers) {
                if (refer.getNumber() != null && refer.getNumber().getNumber() != null && refer.getNumber().getNumber().equals(numberDTO.getNumber())) {
                    return refer;
                }
            }
        }
        return null;
    }

    /**
     * Updates a refer to cache
     *
     * @param config
     * @param referDTO
     * @return
     */
    @Override
    public ReferDTO updateRefer(RequestConfig config, ReferDTO referDTO) {
        if (referDTO != null) {
            ReferDTO dto = mReferKeyMap.get(referDTO.getKey());
            if (dto != null) {
                // Any of ALL, APPS or SETTINGS refreshes profiles and their index entry.
                if (config.has(RequestConfig.RequestParam.ALL) || config.has(RequestConfig.RequestParam.APPS) || config.has(RequestConfig.RequestParam.SETTINGS)) {
                    dto.setProfiles(referDTO.getProfiles());
                    // Profile index writes for refers are wrapped in a block synchronized on the
                    // profile map.
                    synchronized (mProfilesKeyMap) {
                        if (referDTO.getProfiles() != null) {
                            mProfilesKeyMap.put(referDTO.getKey(), referDTO.getProfiles());
                        } else {
                            mProfilesKeyMap.remove(referDTO.getKey());
                        }
                    }
                }
                // Any of LIVE, APPS or SETTINGS refreshes presence, held back within
                // SET_PRESENCE_TIMEOUT of a local change to this refer.
                if (config.has(RequestConfig.RequestParam.LIVE) || config.has(RequestConfig.RequestParam.APPS) || config.has(RequestConfig.RequestParam.SETTINGS)) {
                    boolean timeOut = (mLatestSetPresenceKey == null || !mLatestSetPresenceKey.getKey().equals(dto.getKey().getKey()) || (System.currentTimeMillis() - mTimestampOfLatestSetPresence) >= SET_PRESENCE_TIMEOUT);
                    if (timeOut) {
                        dto.setActiveProfile(referDTO.getActiveProfile());
                    }
                    if (timeOut) {
                        dto.setReferState(referDTO.getReferState());
                    }
                }

                // A new ContactDTO is built on each merge from the description and number, for
                // display; it is not added to the contact maps.
                ContactDTO contactDTO = new ContactDTO();
                contactDTO.setFirstName(referDTO.getDescription());
                contactDTO.setFixed(referDTO.getNumber());
                dto.setContact(contactDTO);
            } else {
                // A new refer's profiles are indexed only when non-null; a null list leaves any
                // older entry.
                if (config.has(RequestConfig.RequestParam.ALL) || config.has(RequestConfig.RequestParam.APPS) || config.has(RequestConfig.RequestParam.SETTINGS)) {
                    if (referDTO.getProfiles() != null) {
                        mProfilesKeyMap.put(referDTO.getKey(), referDTO.getProfiles());
                    }
                }
                mReferKeyMap.put(referDTO.getKey(), referDTO);
                ContactDTO contactDTO = new ContactDTO();
                contactDTO.setFirstName(referDTO.getDescription());
                contactDTO.setFixed(referDTO.getNumber());
                referDTO.setContact(contactDTO);
            }
        }
        if (referDTO != null && mReferKeyMap.containsKey(referDTO.getKey())) {
            return mReferKeyMap.get(referDTO.getKey());
        } else {
            return null;
        }
    }

    @Override
    public SessionDTO getSession() {
        // Under the extension lock, the session's extension is swapped for the cached instance, so
        // the returned session reflects the latest merges.
        synchronized (mExtensionKeyMap) {
            if (mLoggedInSession.get() != null) {
                IdentifiableEntity extensionKey = mLoggedInSession.get().getExtension();
                if (mExtensionKeyMap.containsKey(extensionKey.getKey())) {
                    mLoggedInSession.get().setExtension(mExtensionKeyMap.get(mLoggedInSession.get().getExtension().getKey()));
                }
            }
            // Returns the live session object, so callers share it with the cache.
            return mLoggedInSession.get();
        }
    }

    @Override
    public SessionDTO updateSession(RequestConfig config, SessionDTO sessionDTO) {
        LOG.debug("SetSessionDTO Setting... sessionDTO: " + sessionDTO);
        if (sessionDTO != null) {
            // The extension is merged first so that getSession can swap in the cached instance; a
            // session without an extension is rejected and the previous one kept.
            if (sessionDTO.getExtension() != null) {
                updateExtension(config, sessionDTO.getExtension());
                mLoggedInSession.set(sessionDTO);
                return getSession();
            } else {
                LOG.error("Received session but sessions extension was null");
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void clearSession() {
        // A new empty holder replaces the old one, so getSession returns null until updateSession
        // stores a session again.
        mLoggedInSession = new AtomicReference<>();
    }

    @Override
    public void deleteAllVoiceMessagesInCallRecords(ExtensionEntityKey extensionEntityKey) {
        // The extension key's inner string is used as the identifier for the call record map.
        List<CallRecordDTO> callRecords = getExtensionCallRecords(extensionEntityKey.getKey());


        if (callRecords != null) {
            for (CallRecordDTO callRecord : callRecords) {
                if (callRecord.getVoiceMessage() != null) {
                    // The records in the list are the cached instances, so clearing the message
                    // here changes the cache.
                    callRecord.setVoiceMessage(null);
                }
            }
        }
    }

    @Override
    public void deleteVoicemessage(ExtensionEntityKey extensionEntityKey, String uniqueId) {

        if (getSession() != null) {
            // Uses the session's own extension whatever key was passed; only the first message
            // with the id is removed.
            List<VoiceMessageDTO> messages = getSession().getExtension().getVoiceMessages();
            if (messages != null) {
                for (VoiceMessageDTO message : messages) {
                    if (message.getUniqueId().equals(uniqueId)) {
                        messages.remove(message);
                        // Stopping right after the removal avoids the
                        // ConcurrentModificationException that continuing to iterate a modified
                        // list would raise.
                        break;
                    }
                }
            }

            List<CallRecordDTO> callRecords = getExtensionCallRecords(extensionEntityKey.getKey());

            if (callRecords != null) {
                for (CallRecordDTO callRecord : callRecords) {
                    // Only the first call record holding this voice message has it cleared.
                    if (callRecord.getVoiceMessage() != null && callRecord.getVoiceMessage().getUniqueId().equals(uniqueId)) {
                        callRecord.setVoiceMessage(null);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public List<VoiceMessageDTO> getVoiceMessages() {
        if (getSession() != null) {
            // Messages of the logged-in extension, or null without a session.
            return getSession().getExtension().getVoiceMessages();
        } else {
            return null;
        }
    }

    @Override
    public List<VoiceMessageDTO> getVoiceMessages(VoicemailEntityKey voicemailEntityKey) {
        // Null when the voicemail is unknown or has no message list.
        if (voicemailEntityKey != null && mVoicemailKeyMap != null && mVoicemailKeyMap.containsKey(voicemailEntityKey)) {
            VoicemailDTO dto = mVoicemailKeyMap.get(voicemailEntityKey);
            if (dto != null) {
                return dto.getVoiceMessages();
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public List<VoiceMessageDTO> getVoiceMessages(NumberDTO... numberDTOs) {
        if (getSession() != null) {
            List<VoiceMessageDTO> msgs = new LinkedList<>();
            // Each message number is parsed through TvxNumber and compared with every argument, so
            // a message matching two arguments is added twice.
            List<VoiceMessageDTO> voiceMessages = mLoggedInSession.get().getExtension().getVoiceMessages();
            if (voiceMessages != null) {
                for (VoiceMessageDTO message : voiceMessages) {
                    for (NumberDTO numberDTO : numberDTOs) {
                        if (numberDTO != null) {
                            TvxNumber tvxNbr = new TvxNumber(message.getNumber(), null);
                            NumberDTO nbr = tvxNbr.getNumberDTO();
                            if (Utils.Companion.checkIfNumberDTOMatchesNumberinNumberDTO(nbr, numberDTO)) {
                                msgs.add(message);
                            }
                        }
                    }
                }
                // Empty list when nothing matches, null when the extension has no message list.
                return msgs;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Updates an voicemail to cache
     *
     * @param config
     * @param voicemailDTO
     * @return
     */
    @Override
    public VoicemailDTO updateVoicemail(RequestConfig config, VoicemailDTO voicemailDTO) {
        if (voicemailDTO != null && voicemailDTO.getKey() != null) {
            VoicemailDTO dto = null;
            // A cached voicemail is merged, and its absence stores the incoming one as is.
            if (mVoicemailKeyMap.containsKey(voicemailDTO.getKey())) {
                dto = mVoicemailKeyMap.get(voicemailDTO.getKey());
            }
            if (dto != null) {
                if (config != null) {
                    // ALL refreshes settings, and CONTACT refreshes contact and description.
                    if (config.has(RequestConfig.RequestParam.ALL)) {
                        dto.setSettings(voicemailDTO.getSettings());
                    }
                    if (config.has(RequestConfig.RequestParam.CONTACT)) {
                        dto.setContact(voicemailDTO.getContact());
                        dto.setDescription(voicemailDTO.getDescription());
                    }
                }
                // Without CONTACT, an empty or null incoming description keeps the cached one; for
                // example, "" leaves "Support" unchanged.
                if ((voicemailDTO.getDescription() != null) && !voicemailDTO.getDescription().isEmpty()) {
                    //Don't override if description is empty
                    dto.setDescription(voicemailDTO.getDescription());
                }
                // Country, number, profiles and messages are overwritten on every merge, even with
                // null.
                dto.setCountry(voicemailDTO.getCountry());
                dto.setNumber(voicemailDTO.getNumber());
                dto.setProfiles(voicemailDTO.getProfiles());
                dto.setVoiceMessages(voicemailDTO.getVoiceMessages());
            } else {
                mVoicemailKeyMap.put(voicemailDTO.getKey(), voicemailDTO);
            }
        }
        if (voicemailDTO != null && mVoicemailKeyMap.containsKey(voicemailDTO.getKey())) {
            return mVoicemailKeyMap.get(voicemailDTO.getKey());
        } else {
            return null;
        }
    }

    /**
     * Updates a list of voicemails to cache
     *
     * @param config
     * @param list
     * @return
     */
    @Override
    public List<VoicemailDTO> updateVoicemails(RequestConfig config, Collection<VoicemailDTO> list) {
        // Unlike the other list updates, a null config is allowed, and only the config-gated
        // fields are then skipped.
        if (list != null) {
            for (VoicemailDTO dto : list) {
                updateVoicemail(config, dto);
            }
            removeVoicemails(list);
        }
        return getVoicemails();
    }

    /**
     * Updates an voicemailsettings to cache
     *
     * @param extensionEntityKey
     * @param voicemailSettingDTO
     * @return
     */
    @Override
    public VoicemailSettingsDTO updateVoiceMailSettings(ExtensionEntityKey extensionEntityKey, VoicemailSettingsDTO voicemailSettingDTO) {
        // The extension key must be non-null, because ConcurrentHashMap rejects null keys; a null
        // settings object is ignored.
        if (voicemailSettingDTO != null) {
            mVoicemailsettingsKeyMap.put(extensionEntityKey, voicemailSettingDTO);
            return (mVoicemailsettingsKeyMap.get(extensionEntityKey));
        } else {
            return null;
        }
    }

    @Override
    public VoicemailSettingsDTO getVoiceMailSettings(ExtensionEntityKey extensionEntityKey) {
        // Null when no settings are cached for the key.
        if (mVoicemailsettingsKeyMap.containsKey(extensionEntityKey)) {
            return (mVoicemailsettingsKeyMap.get(extensionEntityKey));
        } else {
            return null;
        }
    }

    /**
     * Gets all voicemails from cache
     *
     * @return
     */
    @Override
    public List<VoicemailDTO> getVoicemails() {
        // Copy of cached voicemails in map order.
        if (mVoicemailKeyMap != null) {
            return new LinkedList<VoicemailDTO>(mVoicemailKeyMap.values());
        } else {
            return new LinkedList<VoicemailDTO>();
        }
    }

    private void removeVoicemails(Collection<VoicemailDTO> list) {

        if (list != null) {
            Map<VoicemailEntityKey, VoicemailDTO> newVoicemails = new HashMap<>();
            for (VoicemailDTO dto : list) {
                newVoicemails.put(dto.getKey(), dto);
            }
            List<VoicemailDTO> removals = new LinkedList<>();
            // Cached voicemails whose key is missing from the new list are collected, then
            // removed.
            for (VoicemailEntityKey key : mVoicemailKeyMap.keySet()) {
                if (!newVoicemails.containsKey(key)) {
                    removals.add(mVoicemailKeyMap.get(key));
                }
            }

            for (VoicemailDTO dto : removals) {
                mVoicemailKeyMap.remove(dto.getKey());
            }
        }
    }

    /**
     * Get an voicemail from cache
     *
     * @param voicemailEntityKey
     * @return
     */
    @Override
    public VoicemailDTO getVoicemail(VoicemailEntityKey voicemailEntityKey) {
        if (mVoicemailKeyMap.containsKey(voicemailEntityKey)) {
            return mVoicemailKeyMap.get(voicemailEntityKey);
        } else {
            return null;
        }
    }

    /**
     * Get an voicemail from cache based on number
     *
     * @param numberDTO
     * @return
     */
    @Override
    public VoicemailDTO getVoicemail(NumberDTO numberDTO) {
        // Linear scan on raw number strings; the first match wins.
        if (numberDTO != null && numberDTO.getNumber() != null) {
            Collection<VoicemailDTO> voicemails = mVoicemailKeyMap.values();
            for (VoicemailDTO voicemailDTO : voicemails) {
                if (voicemailDTO.getNumber() != null && voicemailDTO.getNumber().getNumber() != null && voicemailDTO.getNumber().getNumber().equals(numberDTO.getNumber())) {
                    return voicemailDTO;
                }
            }
        }
        return null;
    }

    @Override
    public byte[] getVoiceMessageSound(String soundKey) {
        // Null when the audio was never stored, since the map holds in-memory data only.
        if (mVoicemessageKeyMap.containsKey(soundKey)) {
            return mVoicemessageKeyMap.get(soundKey);
        } else {
            return null;
        }
    }

    @Override
    public void updateVoiceMessageSound(String soundKey, byte[] soundData) {
        // Key and data must be non-null, as ConcurrentHashMap rejects nulls.
        mVoicemessageKeyMap.put(soundKey, soundData);
    }

    @Override
    public void updateCalendarDTO(QueueEntityKey key, CalendarDTO calendarDTO) {
        // A null calendar is ignored, leaving any earlier calendar for the queue.
        if (calendarDTO != null) {
            mCalendarKeyMap.put(key, calendarDTO);
        }
    }

    @Override
    public CalendarDTO getCalendar(QueueEntityKey key) {
        if (key == null) {
            return null;
        } else {
            return mCalendarKeyMap.get(key);
        }
    }

    @Override
    public ClientDTO updateClient(ClientDTO client, ClientDTO.ClientType clientType) {
        // Only ANDROID and ANDROID_SOFTPHONE are stored; other types are returned without being
        // cached.
        if (clientType == ClientDTO.ClientType.ANDROID) {
            mClient.set(client);
        } else if (clientType == ClientDTO.ClientType.ANDROID_SOFTPHONE) {
            mVoipClient.set(client);
        }
        return client;
    }

    @Override
    public ClientDTO getClient(ClientDTO.ClientType clientType) {
        // Null for client types that are not stored.
        if (clientType == ClientDTO.ClientType.ANDROID) {

            return (mClient.get());
        } else if (clientType == ClientDTO.ClientType.ANDROID_SOFTPHONE) {
            return (mVoipClient.get());
        } else {
            return null;
        }
    }

    @Override
    public PbxLicenseProductDTO getPBXlicense() {
        return mPbxLicenseProductDTO.get();
    }

    @Override
    public PbxLicenseProductDTO updatePBXLicense(PbxLicenseProductDTO pbxLicenseProductDTO) {
        // Stores the value as is, including null.
        mPbxLicenseProductDTO.set(pbxLicenseProductDTO);
        return pbxLicenseProductDTO;
    }

    @Override
    public List<ChatSessionDTO> updateChatSessions(RequestConfig config, Collection<ChatSessionDTO> list) {
        if (list != null) {

            for (ChatSessionDTO dto : list) {
                // Each session is merged through updateChatSession, then sessions missing from the
                // list are removed from the main map.
                updateChatSession(config, dto);
            }

            removeOldChatSessions(list, mChatSessionKeyMap);
        }
        if (list != null) {
            // Returns a copy of the incoming list, not the cached instances that updateChatSession
            // returns.
            return new LinkedList<>(list);
        } else {
            return new LinkedList<>();
        }
    }

    @Override
    public List<ChatSessionDTO> getChatSessions() {
        // Copy of cached sessions; empty list when there are none.
        if (mChatSessionKeyMap != null && mChatSessionKeyMap.size() > 0) {
            return new LinkedList<>(mChatSessionKeyMap.values());
        } else {
            return new LinkedList<>();
        }
    }

    //chat sessions without the external ones
    @Override
    public List<ChatSessionDTO> getChatSessionsWithoutAgentChatSessions() {
        if (mChatSessionKeyMap != null && mChatSessionKeyMap.size() > 0) {
            LinkedList<ChatSessionDTO> rooms = new LinkedList<>();
            for (ChatSessionDTO chatSessionDTO : mChatSessionKeyMap.values()) {
                // Sessions with room type EXTERNAL are left out; all others are returned.
                if (chatSessionDTO.getRoomType() == RoomType.EXTERNAL) {
                } else {
                    rooms.add(chatSessionDTO);
                }
            }
            return rooms;
        } else {
            return new LinkedList<>();
        }
    }


    @Override
    public ChatSessionDTO getChatSession(ChatSessionEntityKey chatSessionEntityKey) {
        // Null when the session is not cached.
        if (mChatSessionKeyMap != null && mChatSessionKeyMap.containsKey(chatSessionEntityKey)) {
            return mChatSessionKeyMap.get(chatSessionEntityKey);
        } else {
            return null;
        }
    }

    @Override
    public ChatSessionDTO deleteChatSession(ChatSessionEntityKey chatSessionEntityKey) {
        if (mChatSessionKeyMap != null) {
            // Only the session entry is removed; its messages and details stay in their maps.
            return mChatSessionKeyMap.remove(chatSessionEntityKey);
        } else {
            return null;
        }
    }

    @Override
    public List<ChatSessionDTO> getPublicChatSessions() {
        // Copy of public sessions; empty when none.
        if (mPublicChatSessionKeyMap != null && mPublicChatSessionKeyMap.size() > 0) {
            return new LinkedList<>(mPublicChatSessionKeyMap.values());
        } else {
            return new LinkedList<>();
        }
    }

    @Override
    public ChatSessionDTO updateChatSession(RequestConfig config, ChatSessionDTO dto) {

        // dto must be non-null; an unknown session is stored as given and returned.
        if (!mChatSessionKeyMap.containsKey(dto.getKey())) {
            mChatSessionKeyMap.put(dto.getKey(), dto);
            return dto;
        }

        ChatSessionDTO chatSessionDTO = mChatSessionKeyMap.get(dto.getKey());

        if (chatSessionDTO != null) {
            chatSessionDTO.setRoomType(dto.getRoomType());
            // The name is replaced when the cached one is null or the config has CONTACT, so a
            // non-contact update cannot rename a named session. The config must be non-null on
            // this path.
            if (chatSessionDTO.getName() == null || config.has(RequestConfig.RequestParam.CONTACT)) {
                chatSessionDTO.setName(dto.getName());
            }
            chatSessionDTO.setChatArchived(dto.getChatArchived());
            chatSessionDTO.setRoomDescription(dto.getRoomDescription());
            chatSessionDTO.setChatMuted(dto.getChatMuted());
            chatSessionDTO.setAdmins(dto.getAdmins());
            chatSessionDTO.setLastReadMessage(dto.getLastReadMessage());
            chatSessionDTO.setLatestMessage(dto.getLatestMessage());
            chatSessionDTO.setRoomImageResource(dto.getRoomImageResource());
            // Members are replaced only for CONTACT requests.
            if (config.has(RequestConfig.RequestParam.CONTACT)) {
                chatSessionDTO.setMembers(dto.getMembers());
            }
            chatSessionDTO.setNumberOfUnreadMessages(dto.getNumberOfUnreadMessages());
            chatSessionDTO.setNumberOfActiveMembers(dto.getNumberOfActiveMembers());
        }

        // Returns the cached instance now holding the merged values.
        return chatSessionDTO;

    }

    @Override
    public ChatSessionDTO updateChatArchivedStatus(ChatSessionEntityKey chatSessionEntityKey, ChatArchivedDTO chatArchivedDTO) {

        if (mChatSessionKeyMap.containsKey(chatSessionEntityKey)) {
            ChatSessionDTO chatSessionDTO = mChatSessionKeyMap.get(chatSessionEntityKey);
            if (chatSessionDTO != null) {
                chatSessionDTO.setChatArchived(chatArchivedDTO);
                // The same instance is put back; the map entry does not change.
                mChatSessionKeyMap.put(chatSessionEntityKey, chatSessionDTO);
                return chatSessionDTO;
            }
        }

        // Throws the JAX-RS NotFoundException when the session is not cached.
        throw new NotFoundException("ChatSession Not Found");
    }

    @Override
    public ChatSessionDTO updateChatMuteStatus(ChatSessionEntityKey chatSessionEntityKey, ChatMutedDTO mutedDTO) {
        if (mChatSessionKeyMap.containsKey(chatSessionEntityKey)) {
            ChatSessionDTO chatSessionDTO = mChatSessionKeyMap.get(chatSessionEntityKey);
            if (chatSessionDTO != null) {
                chatSessionDTO.setChatMuted(mutedDTO);
                mChatSessionKeyMap.put(chatSessionEntityKey, chatSessionDTO);
                return chatSessionDTO;
            }
        }

        // Same not-found rule as the archive update.
        throw new NotFoundException("ChatSession Not Found");
    }

    @Override
    public List<ChatSessionDTO> updatePublicChatSessions(RequestConfig config, Collection<ChatSessionDTO> list) {
        // Merges each public session, then removes public sessions missing from a non-null list.
        if (list != null) {

            for (ChatSessionDTO dto : list) {
                updatePublicChatSession(config, dto);
            }

            removeOldChatSessions(list, mPublicChatSessionKeyMap);
        }

        return getPublicChatSessions();
    }

    /**
     * Shared by the private and public session maps; the map to prune is passed in.
     */
    private void removeOldChatSessions(Collection<ChatSessionDTO> list, Map<ChatSessionEntityKey, ChatSessionDTO> map) {
        if (list != null) {
            Map<ChatSessionEntityKey, ChatSessionDTO> newChatSessions = new HashMap<>();
            for (ChatSessionDTO chatsession : list) {
                newChatSessions.put(chatsession.getKey(), chatsession);
            }
            List<ChatSessionDTO> removals = new LinkedList<>();
            // Keys of the given map that are absent from the new list are collected, then removed.
            for (ChatSessionEntityKey key : map.keySet()) {
                if (!newChatSessions.containsKey(key)) {
                    removals.add(map.get(key));
                }
            }

            for (ChatSessionDTO dto : removals) {
                map.remove(dto.getKey());
            }
        }
    }

    @Override
    public ChatSessionDTO getPublicChatSession(ChatSessionEntityKey chatSessionEntityKey) {
        // Null when the public session is not cached.
        if (mPublicChatSessionKeyMap != null && mPublicChatSessionKeyMap.containsKey(chatSessionEntityKey)) {
            return mPublicChatSessionKeyMap.get(chatSessionEntityKey);
        } else {
            return null;
        }
    }

    @Override
    public ChatSessionDTO updatePublicChatSession(RequestConfig config, ChatSessionDTO dto) {

        // An unknown public session is stored as given.
        if (!mPublicChatSessionKeyMap.containsKey(dto.getKey())) {
            mPublicChatSessionKeyMap.put(dto.getKey(), dto);
            return dto;
        }

        ChatSessionDTO chatSession = mPublicChatSessionKeyMap.get(dto.getKey());

        if (chatSession != null) {
            chatSession.setRoomType(dto.getRoomType());
            // Unlike updateChatSession, name and members are always replaced, no config is
            // consulted and the archived flag is not copied.
            chatSession.setName(dto.getName());
            chatSession.setRoomDescription(dto.getRoomDescription());
            chatSession.setChatMuted(dto.getChatMuted());
            chatSession.setAdmins(dto.getAdmins());
            chatSession.setRoomImageResource(dto.getRoomImageResource());
            chatSession.setLastReadMessage(dto.getLastReadMessage());
            chatSession.setLatestMessage(dto.getLatestMessage());
            chatSession.setMembers(dto.getMembers());
            chatSession.setNumberOfActiveMembers(dto.getNumberOfActiveMembers());
            chatSession.setNumberOfUnreadMessages(dto.getNumberOfUnreadMessages());
        }

        return chatSession;
    }

    @Override
    public ConferenceDTO getChatConference(String meetingCode) {
        // The chat-session route is tried first. If the code maps to a chat session with no
        // conference stored, null is returned without trying the conference route.
        if (meetingCode != null) {
            if (mChatConferenceMeetingCodeChatSessionKeyMap.containsKey(meetingCode)) {
                ChatSessionEntityKey key = mChatConferenceMeetingCodeChatSessionKeyMap.get(meetingCode);
                if (key != null) {
                    return mChatConferenceKeyMap.get(key);
                }
            }

            if (mChatConferenceMeetingCodeConferenceKeyMap.containsKey(meetingCode)) {
                ConferenceEntityKey key = mChatConferenceMeetingCodeConferenceKeyMap.get(meetingCode);

                if (key != null) {
                    return mConferenceKeyMap.get(key);
                }
            }
        }
        return null;
    }


    @Override
    public ConferenceDTO getChatConference(ChatSessionEntityKey entityKey) {
        return mChatConferenceKeyMap.get(entityKey);
    }


    @Override
    public ConferenceDTO updateChatConference(RequestConfig config, ConferenceDTO conferenceDTO, String meetingCode) {

        //Correlates the meeting code with this conference

        if (conferenceDTO.getChatSessionId() != null) {
            // The chat session id is parsed as an int, so a non-numeric id throws
            // NumberFormatException.
            ChatSessionEntityKey key = new ChatSessionEntityKey(Integer.parseInt(conferenceDTO.getChatSessionId()));
            // The first mapping for a meeting code is kept; later calls with another session do
            // not change it.
            if (!mChatConferenceMeetingCodeChatSessionKeyMap.containsKey(meetingCode)) {
                mChatConferenceMeetingCodeChatSessionKeyMap.put(meetingCode, key);
            }
            // Continues with the chat-session keyed store.
            return updateChatConference(config, conferenceDTO, key);
        } else {
            // With no chat session id, the code is mapped to the conference key, again keeping the
            // first mapping.
            if (!mChatConferenceMeetingCodeConferenceKeyMap.containsKey(meetingCode)) {
                mChatConferenceMeetingCodeConferenceKeyMap.put(meetingCode, conferenceDTO.getKey());
            }

            // Continues with the plain conference store.
            return updateConference(config, conferenceDTO);
        }
    }

    @Override
    public ConferenceDTO updateChatConference(RequestConfig config, ConferenceDTO conferenceDTO,
                                              ChatSessionEntityKey chatSessionEntityKey) {
        // A conference without a key is ignored and null is returned.
        if (conferenceDTO != null && conferenceDTO.getKey() != null) {
            ConferenceDTO dto = null;
            if (mChatConferenceKeyMap.containsKey(chatSessionEntityKey)) {
                dto = mChatConferenceKeyMap.get(chatSessionEntityKey);
            }
            if (dto != null) {
                if (config != null) {
                    // LIVE sorts the incoming member list in place by connection time and replaces
                    // the cached members and state.
                    if (config.has(RequestConfig.RequestParam.LIVE)) {
                        List list = null;
                        if (conferenceDTO.getConferenceMembers() != null) {
                            list = conferenceDTO.getConferenceMembers();
                            Collections.sort(list, Comparators.SortMode.CONFERENCE_CONNECTION_TIME.getComparator());
                        }
                        dto.setConferenceMembers(list);
                        dto.setState(conferenceDTO.getState());
                    }
                }
                // Number, name and meeting code are copied only when non-null, while the PIN is
                // overwritten even with null.
                if ((conferenceDTO.getNumber()) != null) {
                    dto.setNumber(conferenceDTO.getNumber());
                }
                if ((conferenceDTO.getName()) != null) {
                    dto.setName(conferenceDTO.getName());
                }

                if ((conferenceDTO.getMeetingCode()) != null) {
                    dto.setMeetingCode(conferenceDTO.getMeetingCode());
                }

                dto.setPin(conferenceDTO.getPin());
                if (dto.getProfiles() != null) {
                    dto.setProfiles(conferenceDTO.getProfiles());
                }
            } else {
                // An unknown chat conference is stored under the chat session key, not the
                // conference key.
                mChatConferenceKeyMap.put(chatSessionEntityKey, conferenceDTO);
            }
        }
        if (conferenceDTO != null && conferenceDTO.getKey() != null && mChatConferenceKeyMap.containsKey(chatSessionEntityKey)) {
            return mChatConferenceKeyMap.get(chatSessionEntityKey);
        } else {
            return null;
        }
    }

    @Override
    public ConferenceDTO updateConference(RequestConfig config, ConferenceDTO conferenceDTO) {
        // Merges into the conference keyed by its own key, the same way as the chat variant.
        if (conferenceDTO != null && conferenceDTO.getKey() != null) {
            ConferenceDTO dto = null;
            if (mConferenceKeyMap.containsKey(conferenceDTO.getKey())) {
                dto = mConferenceKeyMap.get(conferenceDTO.getKey());
            }
            if (dto != null) {
                if (config != null) {
                    // LIVE sorts the incoming members in place by connection time before storing
                    // them.
                    if (config.has(RequestConfig.RequestParam.LIVE)) {

                        if (conferenceDTO.getConferenceMembers() != null) {
                            Collections.sort(conferenceDTO.getConferenceMembers(), Comparators.SortMode.CONFERENCE_CONNECTION_TIME.getComparator());
                        }

                        dto.setConferenceMembers(conferenceDTO.getConferenceMembers());
                        dto.setState(conferenceDTO.getState());

                    }
                }
                if ((conferenceDTO.getNumber()) != null) {
                    dto.setNumber(conferenceDTO.getNumber());
                }
                if ((conferenceDTO.getName()) != null) {
                    dto.setName(conferenceDTO.getName());
                }

                // The PIN is overwritten on every merge.
                dto.setPin(conferenceDTO.getPin());
                if (dto.getProfiles() != null) {
                    dto.setProfiles(conferenceDTO.getProfiles());
                }
            } else {
                // An unknown conference is stored as given.
                mConferenceKeyMap.put(conferenceDTO.getKey(), conferenceDTO);
            }
        }
        if (conferenceDTO != null && conferenceDTO.getKey() != null && mConferenceKeyMap.containsKey(conferenceDTO.getKey())) {
            return mConferenceKeyMap.get(conferenceDTO.getKey());
        } else {
            return null;
        }
    }

    @Override
    public List<ConferenceDTO> updateConferences(RequestConfig config, Collection<ConferenceDTO> list) {
        // A null config skips both the merge and the removal.
        if (list != null && config != null) {
            for (ConferenceDTO conferenceDTO : list) {
                updateConference(config, conferenceDTO);
            }
            removeOldConferences(list);
        }
        return getConferences();
    }

    private void removeOldConferences(Collection<ConferenceDTO> list) {

        if (list != null) {
            Map<ConferenceEntityKey, ConferenceDTO> newConferences = new HashMap<>();
            for (ConferenceDTO dto : list) {
                newConferences.put(dto.getKey(), dto);
            }
            List<ConferenceDTO> removals = new LinkedList<>();
            // Cached conferences missing from the new list are collected, then removed.
            for (ConferenceEntityKey key : mConferenceKeyMap.keySet()) {
                if (!newConferences.containsKey(key)) {
                    removals.add(mConferenceKeyMap.get(key));
                }
            }
            for (ConferenceDTO dto : removals) {
                mConferenceKeyMap.remove(dto.getKey());
            }
        }
    }

    /**
     * get conference from cache
     *
     * @param conferenceEntityKey conference entitykey
     * @return conference or null if the conference is not cache
     */
    @Override
    public ConferenceDTO getConference(ConferenceEntityKey conferenceEntityKey) {
        // The null check avoids ConcurrentHashMap's NullPointerException on null keys.
        if (conferenceEntityKey != null && mConferenceKeyMap.containsKey(conferenceEntityKey)) {
            return mConferenceKeyMap.get(conferenceEntityKey);
        } else {
            return null;
        }

    }

    /**
     * Find the conference based on number
     *
     * @param numberDTO
     * @return
     */
    @Override
    public ConferenceDTO getConference(NumberDTO numberDTO) {
        // Compares each conference's E164 string with the argument's raw number, so the argument
        // must carry the number in that form to match.
        if (numberDTO != null && numberDTO.getNumber() != null) {
            List<ConferenceDTO> conferences = getConferences();

            for (ConferenceDTO conference : conferences) {
                if (conference.getNumber() != null && conference.getNumber().getE164() != null && conference.getNumber().getE164().equals(numberDTO.getNumber())) {
                    return conference;
                }
            }
        }
        return null;
    }


    @Override
    public List<ConferenceDTO> getConferences() {
        // Copy of conferences; empty when none.
        if (mConferenceKeyMap != null && !mConferenceKeyMap.isEmpty()) {
            return new LinkedList<>(mConferenceKeyMap.values());
        } else {
            return new LinkedList<>();
        }
    }

    @Override
    public CustomerDTO updateCustomer(RequestConfig config, CustomerDTO dto) {
        // The config is not used; the value, null included, replaces the current customer.
        mCustomer.set(dto);
        return dto;

    }


    @Override
    public CustomerDTO getCustomer() {
        return mCustomer.get();
    }

    @Override
    public List<SoundDTO> getSoundDTOs(boolean isPrimaryQueue) {
        // Returns whichever list the flag selects, or null if updateSoundDTOs has not stored it.
        if (isPrimaryQueue) {
            if (mSoundDtosMap.containsKey(PRIVATE_SOUNDS_KEY)) {
                return mSoundDtosMap.get(PRIVATE_SOUNDS_KEY);
            }
        } else {
            if (mSoundDtosMap.containsKey(NON_PRIVATE_SOUNDS_KEY)) {
                return mSoundDtosMap.get(NON_PRIVATE_SOUNDS_KEY);
            }
        }
        return null;
    }

    @Override
    public List<SoundDTO> updateSoundDTOs(List<SoundDTO> soundDTOs, boolean isPrimaryQueue) {

        // With isPrimaryQueue, sounds flagged private go to primaryList and the rest to list;
        // otherwise all go to list. For example, [a(private), b] with true gives PRIVATE=[a] and
        // NON=[b] and returns [a], while with false NON=[a, b] is returned.
        List<SoundDTO> list = new ArrayList<>();
        List<SoundDTO> primaryList = new ArrayList<>();
        for (SoundDTO soundDTO : soundDTOs) {
            if (isPrimaryQueue && soundDTO.getPrivateSound() != null && soundDTO.getPrivateSound()) {
                primaryList.add(soundDTO);
            } else {
                list.add(soundDTO);
            }
        }
        if (isPrimaryQueue) {
            mSoundDtosMap.put(PRIVATE_SOUNDS_KEY, primaryList);
        }
        // The non-private entry is rewritten on every call, whatever the flag.
        mSoundDtosMap.put(NON_PRIVATE_SOUNDS_KEY, list);

        return getSoundDTOs(isPrimaryQueue);
    }

    @Override
    public List<CallWidgetDTO> getCallWidgets() {
        // The stored list itself; changes by callers affect the cache.
        return mCallWidgets;
    }

    @Override
    public List<CallWidgetDTO> updateCallWidgets(List<CallWidgetDTO> callWidgetDTOs) {
        // Stores the given list object, null included.
        mCallWidgets = callWidgetDTOs;
        return mCallWidgets;
    }

    @Override
    public void updateOpenGraphDTOs(List<OpenGraphDTO> openGraphDTOList) {

        // Keyed by URL string, so a later preview for the same URL replaces the earlier one.
        for (OpenGraphDTO openGraphDTO : openGraphDTOList) {
            mOpenGraphMap.put(openGraphDTO.getUrlString(), openGraphDTO);

        }
    }

    @Override
    public OpenGraphDTO getOpenGraphDTO(String url) {
        // Null when no preview is cached for the URL.
        return mOpenGraphMap.get(url);
    }

    @Override
    public void deleteContact(ContactEntityKey contactEntityKey, ExtensionEntityKey extensionEntityKey) {
        ContactDTO contact = null;
        // Removes the contact, then its four number strings from the number index.
        if (mContactKeyMap.containsKey(contactEntityKey)) {
            contact = mContactKeyMap.remove(contactEntityKey);
        }
        if (contact != null) {
            NumberDTO mobile = contact.getMobile();
            NumberDTO fixed = contact.getFixed();
            NumberDTO altTelephone1 = contact.getAltTelephone1();
            NumberDTO altTelephone2 = contact.getAltTelephone2();
            if (mobile != null && mobile.getNumber() != null) {
                mNumberContactMap.remove(mobile.getNumber());
            }
            if (fixed != null && fixed.getNumber() != null) {
                mNumberContactMap.remove(fixed.getNumber());
            }
            if (altTelephone1 != null && altTelephone1.getNumber() != null) {
                mNumberContactMap.remove(altTelephone1.getNumber());
            }
            if (altTelephone2 != null && altTelephone2.getNumber() != null) {
                mNumberContactMap.remove(altTelephone2.getNumber());
            }
        }
        // Then empties every extension's call records and replaces the per-number map; the key
        // argument does not narrow this.
        clearExtensionCallRecordsCache(extensionEntityKey.getKey());
        clearExtensionCallRecordsByNumberCache();
    }

    private void clearExtensionCallRecordsByNumberCache() {
        // A new map replaces the old one, so per-number lists handed out earlier are unaffected.
        mExtensionCallRecordsByNumberKeyMap = new ConcurrentHashMap<>();
    }

    @Override
    public void removeChatMessage(ChatSessionEntityKey key, ChatMessageEntityKey chatMessageEntityKey, boolean fetchFromServer) {
        // Removes one message from the unfiltered store only; filtered content is not touched.
        if (mChatMessagesKeyMap.containsKey(key)) {
            Map<ChatMessageEntityKey, ChatMessageDTO> map = mChatMessagesKeyMap.get(key);

            if (map != null && map.containsKey(chatMessageEntityKey)) {
                map.remove(chatMessageEntityKey);
                if (fetchFromServer) {
                    // With fetchFromServer, the remaining messages are merged back into the same
                    // session map through updateChatMessages.
                    updateChatMessages(key, new ArrayList<>(map.values()), null);
                }
            }
        }
    }

    @Override
    public boolean isChatSessionCached(ChatSessionEntityKey key) {
        // Answers whether messages are cached for the session, not whether the session itself is.
        return mChatMessagesKeyMap.containsKey(key);
    }


    @Override
    public List<ChannelDTO> updateCustomerWidgetChannels(List<ChannelDTO> channels) {
        // Clearing first means every channel goes through the new-channel path below, so channels
        // missing from the list are gone. A null list just clears.
        if (channels != null) {
            mCustomerWidgetChannels.clear();
            for (ChannelDTO channel : channels) {
                updateCustomerWidgetChannelChatSessions(channel, null, null);
            }
        } else {
            mCustomerWidgetChannels.clear();
        }
        return getCustomerWidgetChannels();
    }


    @Override
    public ChannelDTO updateCustomerWidgetChannelChatSessions(ChannelDTO channel, List<ChatSessionDTO> chatSessions, RequestConfig config) {

        List<ChatSessionDTO> cachedSessions = new ArrayList<>();

        // When no session list is passed, the channel's own list is used.
        if (chatSessions == null) {
            chatSessions = channel.getChatSessionDTOs();
        }

        // A new channel is stored as given; with no sessions it is returned at once.
        if (!mCustomerWidgetChannels.containsKey(channel.getKey())) {
            mCustomerWidgetChannels.put(channel.getKey(), channel);

            if (chatSessions == null) {
                return channel;
            }
        } else {
            ChannelDTO existingChannel = mCustomerWidgetChannels.get(channel.getKey());

            // Uuid and name are refreshed, and members only for CONTACT requests.
            if (existingChannel != null) {
                existingChannel.setChannelUuid(channel.getChannelUuid());
                existingChannel.setChannelName(channel.getChannelName());

                if (config != null && config.has(RequestConfig.RequestParam.CONTACT)) {
                    existingChannel.setChannelMemberDTOs(channel.getChannelMemberDTOs());
                }

                // With no sessions at all, the cached channel's session list is cleared.
                if (chatSessions == null) {
                    existingChannel.setChatSessionDTOs(null);
                    return existingChannel;
                }
            }

            // Work continues on the cached instance, so the merged sessions end up on it.
            channel = existingChannel;
        }

        for (ChatSessionDTO session : chatSessions) {
            // Each session is merged into mChatSessionKeyMap with CONTACT, so names and members
            // refresh, and the channel holds the same instances the main session map does.
            cachedSessions.add(updateChatSession(new RequestConfig(RequestConfig.RequestParam.CONTACT), session));
        }


        if (channel != null) {
            channel.setChatSessionDTOs(cachedSessions);
        }

        return channel;
    }


    @Override
    public List<ChannelDTO> getCustomerWidgetChannels() {
        if (mCustomerWidgetChannels != null && mCustomerWidgetChannels.size() > 0) {
            return new LinkedList<>(mCustomerWidgetChannels.values());
        } else {
            return new LinkedList<>();
        }
    }

    @Override
    public ChannelDTO getCustomerWidgetChannel(ChannelEntityKey channelEntityKey) {
        if (mCustomerWidgetChannels != null) {
            return mCustomerWidgetChannels.get(channelEntityKey);
        } else {
            return null;
        }
    }

    @Override
    public void updateChatComments(ChatMessageEntityKey entityKey, List<ChatCommentDTO> list) {
        // Replaces the message's comment list; a null list throws, as ConcurrentHashMap rejects
        // null values.
        mChatComments.put(entityKey, list);
    }

    @Override
    public void updatePostComments(ChatSessionEntityKey sessionKey, ChatMessageEntityKey messageKey, List<ChatCommentDTO> commentDTOS) {

        // Looks only in the unfiltered messages; filtered content copies are not updated.
        List<ChatMessageDTO> messages = this.getChatMessages(sessionKey, null);

        if (commentDTOS != null) {
            for (ChatMessageDTO dto : messages) {
                // A message with the key gets the comments and a count equal to their number, for
                // example 3 comments give a count of 3. Only ChatPostDTO messages are changed.
                if (dto.getKey().equals(messageKey)) {
                    if (dto instanceof ChatPostDTO) {
                        ((ChatPostDTO) dto).setChatComments(commentDTOS);
                        ((ChatPostDTO) dto).setCommentCount(commentDTOS.size());
                    }
                }
            }
        }
    }

    @Override
    public List<ChatCommentDTO> getChatComments(ChatMessageEntityKey entityKey) {
        // Null when no comments are cached for the message.
        if (mChatComments.containsKey(entityKey)) {
            return mChatComments.get(entityKey);
        } else {
            return null;
        }
    }

    @Override
    public void replaceChatMessages(ChatSessionEntityKey key, List<ChatMessageDTO> chatMessages) {
        if (key != null && chatMessages != null) {

            // The session's messages are removed before inserting, so messages missing from the
            // new list are dropped; filtered content is not affected.
            Map<ChatMessageEntityKey, ChatMessageDTO> map = mChatMessagesKeyMap.get(key);
            if (map != null) {
                mChatMessagesKeyMap.remove(key);
            }
            updateChatMessages(key, chatMessages, null);
        }
    }

    private void updateChatContent(ChatSessionEntityKey key, List<ChatMessageDTO> chatMessages, ChatContentFilter chatContentFilter) {

        // Builds the per-session, per-filter nested maps on first use.
        Map<ChatContentFilter, Map<ChatMessageEntityKey, ChatMessageDTO>> contentMap = mChatContentKeyMap.get(key);
        if (contentMap == null) {
            contentMap = new HashMap<>();
        }

        Map<ChatMessageEntityKey, ChatMessageDTO> filterMap = contentMap.get(chatContentFilter);
        if (filterMap == null) {
            contentMap.put(chatContentFilter, new HashMap<ChatMessageEntityKey, ChatMessageDTO>());
            filterMap = contentMap.get(chatContentFilter);
        }

        if (filterMap != null) {
            for (ChatMessageDTO messageDTO : chatMessages) {
                // Messages are keyed by message key, so repeats replace earlier copies.
                filterMap.put(messageDTO.getKey(), messageDTO);
            }
            contentMap.put(chatContentFilter, filterMap);
            // Puts the content map back so that a map created above is registered in
            // mChatContentKeyMap.
            mChatContentKeyMap.put(key, contentMap);
        }
    }

    @Override
    public void updateChatMessages(ChatSessionEntityKey key, List<ChatMessageDTO> chatMessages, ChatContentFilter chatContentFilter) {

        // A null key or list is ignored; a non-null filter routes the messages to the filtered
        // store.
        if (key != null && chatMessages != null) {
            if (chatContentFilter != null) {
                //update the ChatMessages for the chatsession under the specified filter
                updateChatContent(key, chatMessages, chatContentFilter);
            } else {
                // Unfiltered messages merge by message key: same keys are replaced and others
                // kept.
                Map<ChatMessageEntityKey, ChatMessageDTO> map = mChatMessagesKeyMap.get(key);
                if (map == null) {
                    map = new HashMap<>();
                    for (ChatMessageDTO messageDTO : chatMessages) {
                        map.put(messageDTO.getKey(), messageDTO);
                    }
                    mChatMessagesKeyMap.put(key, map);
                } else {
                    for (ChatMessageDTO messageDTO : chatMessages) {
                        map.put(messageDTO.getKey(), messageDTO);
                    }
                    mChatMessagesKeyMap.put(key, map);
                }
            }
        }
    }

    @Override
    public void markAllMessagesAsReadInSession(ChatSessionEntityKey sessionKey) {
        ChatSessionDTO sessionDTO = mChatSessionKeyMap.get(sessionKey);
        if (sessionDTO != null) {
            // Sets the unread count to zero on the cached session; unknown sessions are ignored.
            sessionDTO.setNumberOfUnreadMessages(0);
            mChatSessionKeyMap.put(sessionKey, sessionDTO);
        }
    }

    @Override
    public ChatSessionDetailsDTO updateChatDetails(ChatSessionEntityKey key, ChatSessionDetailsDTO detailsDTO) {
        if (key != null && detailsDTO != null) {
            // Replaces the details for the session; null key or details return null without
            // change.
            mChatDetailsKeyMap.put(key, detailsDTO);
            return mChatDetailsKeyMap.get(key);
        } else {
            return null;
        }
    }

    @Override
    public ChatSessionDetailsDTO getChatDetails(ChatSessionEntityKey chatSessionEntityKey) {
        // Null when no details are cached.
        if (mChatDetailsKeyMap.containsKey(chatSessionEntityKey)) {
            return mChatDetailsKeyMap.get(chatSessionEntityKey);
        } else {
            return null;
        }
    }

    @Override
    public List<ChatMessageDTO> getChatMessages(ChatSessionEntityKey key, ChatContentFilter chatContentFilter) {

        // A null filter reads the main store, while a filter reads the filtered store. The result
        // is a new list in map order, empty when nothing is cached.
        Map<ChatMessageEntityKey, ChatMessageDTO> map = null;
        if (chatContentFilter == null) {
            map = mChatMessagesKeyMap.get(key);
        } else {
            Map<ChatContentFilter, Map<ChatMessageEntityKey, ChatMessageDTO>> chatContentFilterMap = mChatContentKeyMap.get(key);
            if (chatContentFilterMap != null) {
                map = chatContentFilterMap.get(chatContentFilter);
            }
        }

        if (map != null) {
            return new ArrayList<>(map.values());
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public HashMap<String, String> getGoogleSignInToken() {
        // Returns the stored map itself, not a copy.
        return tempSSOMap;
    }

    @Override
    public void setGoogleSignInToken(HashMap<String, String> ssToken) {
        // Replaces the map with the given object, null included.
        this.tempSSOMap = ssToken;
    }

    public IntegrationAccessDTO getIntegrationAccessDTO() {
        return integrationAccessDTO;
    }

    public void setIntegrationAccessDTO(IntegrationAccessDTO integrationAccessDTO) {
        this.integrationAccessDTO = integrationAccessDTO;
    }

    @Override
    public IntegrationAccessDTO updateIntegrationAccessDTO(IntegrationAccessDTO integrationAccessDTO) {
        // Plain replace through the setter; the stored value is returned.
        setIntegrationAccessDTO(integrationAccessDTO);
        return getIntegrationAccessDTO();
    }

    @Override
    public ColorThemeV2DTO updateColorTheme(ColorThemeV2DTO colorThemeDTO) {
        // Stores the theme, null included, and returns the argument.
        this.colorThemeV2DTO = colorThemeDTO;
        return colorThemeDTO;
    }

    @Override
    public ColorThemeV2DTO getColorTheme() {
        return this.colorThemeV2DTO;
    }

    @Override
    public OmniTicketDTO updateOmniTicket(OmniTicketDTO ticket) {
        boolean hasUpdated = false;
        // Tickets are matched by inner key string; every matching entry is replaced at its index,
        // which is safe to do during iteration on the snapshot of a copy-on-write list.
        for (OmniTicketDTO dto : omniTickets) {
            if (dto.getKey().getKey().equals(ticket.getKey().getKey())) {
                int index = omniTickets.indexOf(dto);
                omniTickets.set(index, ticket);
                hasUpdated = true;
            }
        }
        // When no ticket matched, the new one is appended at the end.
        if (!hasUpdated) {
            // nothing updated, add
            omniTickets.add(ticket);
        }
        return ticket;
    }

    @Override
    public OmniTicketDTO getTicket(String ticketKey) {
        LOG.debug("### navigating getting cached ticket for " + ticketKey);
        if (ticketKey == null) {
            return null;
        } else {
            // Linear scan by inner key string; null when absent or when ticketKey is null.
            for (OmniTicketDTO ticket : omniTickets) {
                if (ticketKey.equals(ticket.getKey().getKey())) {
                    return ticket;
                }
            }
            return null;
        }
    }

    @Override
    public List<OmniTicketDTO> updateOmniTickets(List<OmniTicketDTO> omniTicketDTOS, OmniMainFilter filter) {
        // Merges each ticket while holding the list's monitor, then returns the filtered,
        // newest-first view from getTickets.
        synchronized (omniTickets) {
            for (OmniTicketDTO ticket : omniTicketDTOS) {
                updateOmniTicket(ticket);
            }
            return getTickets(filter);
        }
    }

    @Override
    public void clearTickets() {
        // Only the ticket list is cleared; cached ticket events stay.
        omniTickets.clear();
    }

    @Override
    public List<OmniTicketEventDTO<?>> updateTicketEvents(OmniTicketEntityKey key, List<OmniTicketEventDTO<?>> events) {
        List<OmniTicketEventDTO<?>> cachedEvents = omniTicketEvents.get(key);
        // A cached list longer than the new one is kept and returned. For example, 10 cached
        // against 6 new keeps the 10, while 10 against 12 stores the 12.
        if (cachedEvents != null && events != null) {
            // Keep the cached events if there are more of them than in the new list
            if (cachedEvents.size() > events.size())
                return cachedEvents;
        }
        // The events must be non-null here, as ConcurrentHashMap rejects null values.
        omniTicketEvents.put(key, events);
        List<OmniTicketEventDTO<?>> updatedEvents = omniTicketEvents.get(key);
        if(updatedEvents != null) {
            return updatedEvents;
        } else {
            return new ArrayList<>();
        }
    }

    private boolean ticketMatchesFiltration(OmniTicketDTO ticketDTO, OmniMainFilter filter) {
        // Rebuilds the filtered key list for every ticket checked, so getTickets costs grow with
        // the square of the ticket count.
        List<OmniTicketDTO> filtered = omniTickets;

        // Check for 'mine'
        if (filter == OmniMainFilter.mine) {
            filtered = filtered
                    .stream()
                    .filter(ticket -> {
                        // "mine" keeps OPEN tickets whose assignee key equals the logged-in key
                        // from ValtatixApplication.
                        if (ticket.getState() == OmniTicketDTO.TicketState.OPEN && ticket.getAssignee() != null) {
                            if (ticket.getAssignee().getKey() != null && ticket.getAssignee().getKey().equals(ValtatixApplication.getLoggedInKey().getKey())) {
                                return true;
                            }
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if (filter == OmniMainFilter.unassigned) {
            // Check for unassigned
            filtered = filtered
                    .stream()
                    .filter(ticket -> {
                        // "unassigned" keeps OPEN tickets with no assignee; any other filter keeps
                        // every ticket.
                        if (ticket.getState() == OmniTicketDTO.TicketState.OPEN && ticket.getAssignee() == null) {
                            return true;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        }

        List<String> keys = filtered
                .stream()
                .map(ticket -> {
                    return ticket.getKey().getKey();
                }).collect(Collectors.toList());

        // Membership is decided by inner key string, so the same ticket held in another instance
        // still matches.
        return keys.contains(ticketDTO.getKey().getKey());
    }

    @Override
    public List<OmniTicketDTO> getTickets(OmniMainFilter filter) {
        synchronized (omniTickets) {
            LOG.debug("### load items search in cache getTickets");
            // Filters, then sorts by creation date ascending, under the list's monitor.
            List<OmniTicketDTO> filtered = omniTickets
                    .stream()
                    .filter(ticket -> {
                        return this.ticketMatchesFiltration(ticket, filter);
                    })
                    .sorted(Comparator.comparing(OmniTicketDTO::getCreatedDate))
                    .collect(Collectors.toList());

            // reverse result to get tickets with latest dates first
            Collections.reverse(filtered);
            // After the reversal the newest ticket is first; tickets with equal dates also come
            // out in reverse order.
            return filtered;
        }
    }

    @Override
    public List<OmniTicketEventDTO<?>> getTicketEvents(OmniTicketEntityKey key) {
        // Returns the cached list itself, or a new empty list when no events are cached.
        List<OmniTicketEventDTO<?>> list = omniTicketEvents.get(key);
        if (list != null) {
            LOG.debug("### tickets getTicketEvents()" + list.size());
            return list;
        } else {
            LOG.debug("### tickets getTicketEvents() no events");
            return new ArrayList<>();
        }
    }

}
