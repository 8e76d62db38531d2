/*
 * Holds the Compose state for one queue screen: the queue and the signed-in user's membership in
 * it, the service-level settings, statistics and a list of call records. Construction reads the
 * queue from the repository's local store at once. It then starts a network fetch and a 3-second
 * ticker that lives as long as viewModelScope. Every network call goes through repository.request
 * with handler objects that receive this view model, and those handlers update the public state
 * fields. Statistics polling runs separately, started with startFetchStats and cancelled with
 * stopFetchStats.
 */
package se.valtatix.android.otg.features.queue.main.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import java.io.Serializable
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.compose.ProfileAvailability
import se.valtatix.android.otg.shared.ktextensions.isIncoming
import se.valtatix.android.otg.shared.ktextensions.isMissed
import se.valtatix.android.otg.shared.ktextensions.isOutgoing
import se.valtatix.android.otg.shared.ktextensions.firstNameAndInitial
import se.valtatix.android.otg.shared.ktextensions.durationSince
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.ktextensions.isUnknownNumber
import se.valtatix.android.otg.shared.ktextensions.isOnHookWaiting
import se.valtatix.android.otg.shared.ktextensions.isNotNullOrEmpty
import se.valtatix.android.otg.shared.repositories.QueueRepository
import se.valtatix.android.otg.shared.repositories.RetryPolicy
import se.valtatix.android.otg.shared.repositories.tickerFlow
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.viewmodels.RepositoryViewModel
import se.valtatix.api.internal.dto.CallActionDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.QueueCallRecordDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.entity.QueueEntityKey
import se.valtatix.api.internal.entity.QueueMemberEntityKey
import se.valtatix.api.internal.dto.QueueMemberDTO

/**
 * The same key string is passed to the repository and also parsed below into a QueueEntityKey, so
 * both point at the same queue.
 */
class QueueMainViewModel(
    queueEntityKeyString: String,
    override val logger: Logger
) : RepositoryViewModel<QueueRepository>(
    repository = QueueRepository(
        queueEntityKey = queueEntityKeyString,
        logger = logger
    )
) {
    /**
     * Null until startFetchStats runs; then it holds the job from the most recent call, which
     * stopFetchStats cancels.
     */
    var statsJob: Job? = null

    private val queueEntityKey: QueueEntityKey = QueueEntityKey.fromString(queueEntityKeyString)
    /**
     * Filled synchronously from the local store so the screen has a queue before any network reply
     * arrives; updateQueue reloads it from the same store.
     */
    internal val queueDTO: MutableState<QueueDTO> =
        mutableStateOf(repository.localDataSource.getQueue(this.queueEntityKey))

    /**
     * Starts with only the key, the cached DTO and the user's membership, which is null when
     * queueMembers is null or no member's extensionKey matches the logged-in key; setQueueValues
     * later replaces it with a fully filled Queue marked loaded.
     */
    val queue = mutableStateOf(
        Queue(
            key = this.queueEntityKey,
            userMember = mutableStateOf(
                queueDTO.value.queueMembers?.firstOrNull { it.extensionKey == ValtatixApplication.loggedInKey }
            ),
            dto = queueDTO.value
        )
    )

    /**
     * Read once here and read again in startFetchStats, so changed settings take effect the next
     * time polling starts; fetchStatistics sends them as the level-1 and level-2 seconds.
     */
    var serviceLevelSettings = mutableStateOf(
        Pair(
            first = repository.serviceLevel1Setting,
            second = repository.serviceLevel2Setting,
        )
    )

    val profileAvailability = mutableStateOf<ProfileAvailability?>(null)

    val loginLoading = mutableStateOf(false)

    val canFetchMore = mutableStateOf(false)

    val isFetchingMore = mutableStateOf(false)

    val nbrCallsInQueue: MutableState<Int> = mutableIntStateOf(0)

    val userSettings: UserSettings = ValtatixApplication.userSettings

    val queueStatisticsSummary = mutableStateOf<Serializable?>(null)

    /**
     * Raw record DTOs, empty at start, feeding callRecords below.
     */
    internal val callRecordDtos = MutableStateFlow<List<QueueCallRecordDTO>>(mutableListOf())

    /**
     * Lazily means the mapping to presentable items starts with the first collector and then stays
     * active for the life of viewModelScope; until then collectors see an empty list.
     */
    val callRecords: StateFlow<List<PresentableItem>> = QueueCallRecordsFlow(
        flow = callRecordDtos,
        model = this
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = mutableListOf()
    )

    /**
     * Runs after all property initializers above, so the repository, queueDTO and callRecords
     * already exist when the launched fetch and ticker handlers reach back into this model.
     */
    init {
        fetchQueue()
        // Refresh on a 3 second tick for as long as the view model lives
        FetchUpdatesFlow(
            flow = tickerFlow(3000.milliseconds).flowOn(Dispatchers.IO),
            model = this
        ).launchIn(viewModelScope)
    }

    /**
     * Prefers the description, then the number's display form, else an empty string; e.g. a null
     * description with a number whose display form is "08-123" gives "08-123".
     */
    fun title(): String {
        return if (queueDTO.value.description.isNotNullOrEmpty()) {
            queueDTO.value.description!!
        } else if (queueDTO.value.number?.displayNumber.isNotNullOrEmpty()) {
            queueDTO.value.number?.displayNumber!!
        } else {
            ""
        }
    }

    /**
     * Refreshes the service-level pair first, so the requests made by the new ticker use the
     * current settings.
     */
    fun startFetchStats() {
        this.serviceLevelSettings.value = Pair(
            first = repository.serviceLevel1Setting,
            second = repository.serviceLevel2Setting
        )
        log().debug("### set serviceLevelSettings ${this.serviceLevelSettings.value.first} ${this.serviceLevelSettings.value.second}")

        // Each call launches a new 5000 ms ticker and stores its job, replacing the reference held
        // from any earlier call.
        statsJob = StartFetchStatsFlow(
            flow = tickerFlow(5000.milliseconds).flowOn(Dispatchers.IO),
            model = this
        ).launchIn(viewModelScope)
    }

    /**
     * Reads only the local store and does not rebuild queue; setQueueValues must run afterwards
     * for queue to reflect the new DTO.
     */
    fun updateQueue() {
        queueDTO.value = repository.localDataSource.getQueue(queueEntityKey)
    }

    fun stopFetchStats() {
        statsJob?.cancel()
    }

    /**
     * Fire-and-forget: the result reaches the model only through the success or failure handler.
     */
    private fun fetchQueue() {
        viewModelScope.launch {
            repository.request(
                apiFlow = repository.queue(queueEntityKey),
                successHandler = FetchQueueSuccessHandler(repository = repository, model = this@QueueMainViewModel),
                errorHandler = FetchQueueFailureHandler
            )
        }
    }

    /**
     * Reads serviceLevelSettings at call time, so it uses whatever startFetchStats last stored.
     */
    internal fun fetchStatistics() {
        viewModelScope.launch {
            repository.request(
                apiFlow = repository.statistics(
                    key = queueEntityKey,
                    serviceLevel1Seconds = serviceLevelSettings.value.first,
                    serviceLevel2Seconds = serviceLevelSettings.value.second
                ),
                successHandler = FetchStatisticsSuccessHandler(repository = repository, model = this@QueueMainViewModel),
                errorHandler = FetchStatisticsFailureHandler
            )
        }
    }

    /**
     * Suspends instead of launching, so it runs inside the caller's coroutine; it asks only for
     * updates, passes no error handler and uses request's default retry.
     */
    internal suspend fun fetchCallRecordsUpdates() {
        repository.request(
            apiFlow = repository.queueCallRecords(
                queueEntityKey = queueEntityKey,
                fetchUpdates = true
            ),
            successHandler = FetchCallRecordsUpdatesHandler(
                repository = repository,
                model = this@QueueMainViewModel
            )
        )
    }

    /**
     * Sets isFetchingMore before the request and does not clear it here; with RetryPolicy.None a
     * failed page is attempted once and goes straight to the failure handler.
     */
    fun fetchMoreCallRecords() {
        viewModelScope.launch {
            isFetchingMore.value = true

            repository.request(
                apiFlow = repository.queueCallRecords(
                    queueEntityKey = queueEntityKey,
                    fetchUpdates = false
                ),
                requestRetry = RetryPolicy.None,
                successHandler = FetchMoreCallRecordsSuccessHandler(this@QueueMainViewModel),
                errorHandler = FetchMoreCallRecordsFailureHandler(this@QueueMainViewModel)
            )
        }
    }

    /**
     * Rebuilds queue from the current queueDTO. Members with loggedIn null count as logged out, so
     * three members flagged true, false and null give a member count of 3 and 1 logged in.
     */
    internal fun setQueueValues() {
        val member = queueDTO.value.queueMembers
            ?.firstOrNull { it.extensionKey == ValtatixApplication.loggedInKey }

        val membersLoggedIn = queueDTO.value.queueMembers
            ?.count { it.loggedIn == true } ?: 0

        queue.value = Queue(
            this.queueEntityKey,
            member != null,
            userMember = mutableStateOf(member),
            queueDTO.value.queueMembers?.size ?: 0,
            membersLoggedIn,
            queueDTO.value.description,
            queueDTO.value.number?.displayNumber ?: "",
            dto = queueDTO.value,
            loaded = true
        )

        log().debug("### got queue check settings nbr: ${
            queue.value.dto.profiles?.size
        } e: ${queue.value.dto.editable} ")
    }

    /**
     * Returns "-" when the contact is null or firstNameAndInitial yields null.
     */
    fun getAgentTitle(contactDTO: ContactDTO?): String {
        return contactDTO?.firstNameAndInitial() ?: "-"
    }

    // Missed calls show the time until hang-up, other calls the time until answer
    fun getInQueueTitle(recordDTO: QueueCallRecordDTO?): String {
        // A null record is not treated as missed, so it falls to the else branch, where the null
        // answered time gives "-".
        return if (recordDTO?.isMissed() == true) {
            // A missed call's time runs from connected to disconnected; without both timestamps it
            // shows "-".
            if (recordDTO.disconnected != null && recordDTO.connected != null) {
                recordDTO.disconnected?.durationSince(
                    start = recordDTO.connected
                )
                    ?: "-"
            } else {
                "-"
            }
        } else {
            // An answered call's time runs from connected to answered.
            if (recordDTO?.answered != null && recordDTO.connected != null) {
                recordDTO?.answered?.durationSince(
                    start = recordDTO.connected
                )
                    ?: "-"
            } else {
                "-"
            }
        }
    }

    fun getCallTypeIcon(recordDTO: QueueCallRecordDTO?): Int {
        // Checks go in order, so a record that is both on-hook waiting and missed gets the
        // callback icon.
        return when {
            recordDTO.isOnHookWaiting() -> R.drawable.ic_baseline_phone_callback_24px
            recordDTO.isMissed() -> R.drawable.baseline_call_missed_24
            recordDTO.isIncoming() -> R.drawable.baseline_call_received_24
            // Returns -1 when no case matches, so callers must handle a value that is not a
            // drawable id.
            recordDTO.isOutgoing() -> R.drawable.baseline_call_made_24
            else -> -1
        }
    }

    fun isUnknownNumber(recordDTO: QueueCallRecordDTO?): Boolean {
        // A null record or a null number counts as unknown.
        return recordDTO?.number?.isUnknownNumber ?: true
    }

    fun getAgentExtension(contactDTO: ContactDTO?): ExtensionDTO? {
        // Looks the contact's key up in the app-wide API client cache; the key passed is null when
        // the contact is null.
        return ValtatixApplication.apiClient.cache.getExtension(contactDTO?.key)
    }

    fun loginSwitched(checked: Boolean) {
        // Does nothing unless the user is a member of this queue.
        queue.value.userMember.value?.let {
            // Sends a minimal DTO carrying only the member key and the new login flag.
            val member = QueueMemberDTO().apply {
                key = it.key
                loggedIn = checked
            }

            // Set before launching, so the switch shows as loading until a handler responds.
            loginLoading.value = true

            viewModelScope.launch {
                repository.request(
                    apiFlow = repository.updateQueueMember(
                        queueEntityKey = queueEntityKey,
                        queueMemberEntityKey = member.key as QueueMemberEntityKey,
                        queueMemberDTO = member
                    ),
                    successHandler = LoginSwitchedMemberHandler(
                        model = this@QueueMainViewModel
                    ),
                    errorHandler = LoginSwitchedFailureHandler(repository, this@QueueMainViewModel)
                )
            }
        }
    }

    fun addCallAction(recordDTO: QueueCallRecordDTO?) {
        recordDTO?.let {
            // Marks this record's key as in progress before the request so the UI can show which
            // record is busy; a null record does nothing.
            repository.callRecordHandledLoading.value = it.key

            viewModelScope.launch {
                repository.request(
                    apiFlow = repository.addCallAction(
                        queueEntityKey = this@QueueMainViewModel.queueEntityKey,
                        recordDTO = recordDTO
                    ),
                    successHandler = AddCallActionRecordsHandler(this@QueueMainViewModel, repository = repository),
                    errorHandler = AddCallActionFailureHandler(
                        repository = repository
                    )
                )
            }
        }
    }

    fun removeCallAction(recordDTO: QueueCallRecordDTO?, callActionDTO: CallActionDTO?) {
        // Both the record and the action must be non-null, otherwise nothing is sent and no
        // loading key is set.
        if (recordDTO != null && callActionDTO != null) {
            repository.callRecordHandledLoading.value = recordDTO.key

            viewModelScope.launch {
                repository.request(
                    apiFlow = repository.removeAction(
                        queueEntityKey = this@QueueMainViewModel.queueEntityKey,
                        recordDTO = recordDTO,
                        actionDTO = callActionDTO
                    ),
                    successHandler = RemoveCallActionRecordsHandler(this@QueueMainViewModel, repository = repository),
                    errorHandler = RemoveCallActionFailureHandler(
                        repository = repository
                    )
                )
            }
        }
    }
}
