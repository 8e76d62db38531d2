package se.valtatix.android.otg.shared.repositories

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.Flow
import org.slf4j.Logger
import se.valtatix.android.otg.api.APIClient
import se.valtatix.api.internal.dto.CallActionDTO
import se.valtatix.api.internal.dto.QueueCallRecordDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.QueueMemberDTO
import se.valtatix.api.internal.dto.QueueStatisticsSummaryDTO
import se.valtatix.api.internal.entity.CallRecordEntityKey
import se.valtatix.api.internal.entity.QueueEntityKey
import se.valtatix.api.internal.entity.QueueMemberEntityKey

/** One queue: itself, its calls (paged, with handled marks), its statistics and its members' log-in. */
class QueueRepository(queueEntityKey: String, override val logger: Logger) : BaseRepository() {
    private val key = QueueEntityKey.fromString(queueEntityKey)

    /** The call record whose handled mark is being changed, while the request runs. */
    val callRecordHandledLoading: MutableState<CallRecordEntityKey?> = mutableStateOf(null)

    /** The queue's service levels in seconds, from its settings ("serviceLevel1", "serviceLevel2"). */
    val serviceLevel1Setting: Int? get() = setting("serviceLevel1")
    val serviceLevel2Setting: Int? get() = setting("serviceLevel2")

    private fun setting(name: String): Int? = localDataSource.getQueue(key)?.settings?.get(name)?.toIntOrNull()

    fun queue(queueEntityKey: QueueEntityKey): Flow<QueueDTO> = tvxFlow { remoteDataSource.fetchQueue(APIClient.QUEUE, queueEntityKey) }

    fun statistics(key: QueueEntityKey, serviceLevel1Seconds: Int?, serviceLevel2Seconds: Int?): Flow<QueueStatisticsSummaryDTO> =
        tvxFlow { remoteDataSource.fetchQueueStatistics(key, serviceLevel1Seconds, serviceLevel2Seconds) }

    /**
     * All the queue's cached calls after fetching: with fetchUpdates the newest page, else the page
     * before the oldest call held.
     */
    fun queueCallRecords(queueEntityKey: QueueEntityKey, fetchUpdates: Boolean): Flow<List<QueueCallRecordDTO>> = tvxFlow {
        val before = if (fetchUpdates) null else localDataSource.getQueueCallRecords(queueEntityKey.key).mapNotNull { it.connected?.time }.minOrNull()
        remoteDataSource.fetchQueueCallRecords(queueEntityKey, before)
    }

    fun updateQueueMember(queueEntityKey: QueueEntityKey, queueMemberEntityKey: QueueMemberEntityKey, queueMemberDTO: QueueMemberDTO): Flow<QueueMemberDTO> =
        tvxFlow { remoteDataSource.putQueueMember(queueEntityKey, queueMemberDTO.also { it.key = queueMemberEntityKey }) }

    fun addCallAction(queueEntityKey: QueueEntityKey, recordDTO: QueueCallRecordDTO): Flow<List<QueueCallRecordDTO>> =
        tvxFlow { remoteDataSource.addQueueCallAction(queueEntityKey, recordDTO) }

    fun removeAction(queueEntityKey: QueueEntityKey, recordDTO: QueueCallRecordDTO, actionDTO: CallActionDTO): Flow<List<QueueCallRecordDTO>> =
        tvxFlow { remoteDataSource.removeQueueCallAction(queueEntityKey, recordDTO, actionDTO) }
}
