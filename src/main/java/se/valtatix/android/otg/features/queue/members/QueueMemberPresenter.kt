/*
 * Builds and edits the member list of one queue for its view. The queue is read from the API
 * client's cache or fetched from the server, then flattened into presentable items: either plain
 * members, or one header per wave followed by that wave's members. Edits from the view
 * (reordering, removing, toggling login, adding extensions) either change the flattened list
 * locally or call the API and rebuild it. saveQueueMemberState turns the flattened list back into
 * a QueueDTO and sends it. isEditing and isUpdateRequestRunning stop the periodic presence refresh
 * from rebuilding the list while the user edits or a write is pending.
 */
package se.valtatix.android.otg.features.queue.members

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import org.slf4j.LoggerFactory

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.chat.messages.presentableitems.HeaderItemWithTime
import se.valtatix.android.otg.features.queue.QueueFragment
import se.valtatix.android.otg.features.queue.overview.model.QueueMember
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.presenters.ExtensionLiveStatusPresenter
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.QueueMemberDTO
import se.valtatix.api.internal.dto.QueueWaveMappingDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.entity.QueueEntityKey
import se.valtatix.api.internal.entity.QueueWaveEntityKey
import se.valtatix.api.internal.util.RequestConfig

class QueueMemberPresenter : ExtensionLiveStatusPresenter, QueueMemberContract.Presenter {

    /**
     * Disposables for in-flight requests; before starting a new request of a type, the previous
     * disposable is handed to mView.removeSubscription.
     */
    private var alterDisposable: Disposable? = null
    private var alterLoggedInDisposable: Disposable? = null
    private var addQueueMembersToWaveDisposable: Disposable? = null
    private var updateQueueDisposable: Disposable? = null
    private var requestDisposable: Disposable? = null

    /**
     * While true, extensionsReceived skips the rebuild, so periodic presence updates don't discard
     * the user's unsaved reordering.
     */
    private var isEditing = false
    override fun isEditing() = isEditing
    override fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
    }

    /**
     * Set to true when a write request starts and back to false on success or failure;
     * extensionsReceived checks it so a presence refresh doesn't rebuild the list mid-write.
     */
    internal var isUpdateRequestRunning: Boolean = false

    val entityKey: QueueEntityKey
    val mView: QueueMemberContract.View

    /**
     * Current queue snapshot, replaced from the cache in setupItemsList and by server responses.
     */
    internal var mQueue: QueueDTO

    /**
     * Flat list handed to the view; setupItemsList returns this same instance after clearing and
     * refilling it.
     */
    private val mPresentableItemsList = ArrayList<PresentableItem>()

    /**
     * Wave number to the index of that wave's header in mPresentableItemsList, filled in wave
     * order during setupItemsList.
     */
    private val waveItemIndex = LinkedHashMap<Int, Int>()

    companion object {
        internal val LOG = LoggerFactory.getLogger(QueueMemberPresenter::class.java)
        // All code that rebuilds, replaces or reads back mPresentableItemsList in bulk
        // synchronizes on this constant.
        private val LOCK = "LockString"
    }

    constructor(mView: QueueMemberContract.View, entityKey: QueueEntityKey) : super(mView) {
        this.mView = mView
        this.entityKey = entityKey
        // The first snapshot comes from the cache only; getData fetches a fresh copy from the
        // server.
        mQueue = ValtatixApplication.apiClient.cache.getQueue(entityKey)
    }

    override fun updatePresencePeriodically() {
        // Presence polling asks for contact and live data, with the interval set to 5000 before
        // polling starts.
        setRequestConfig(RequestConfig(RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE))
        interval = 5000
        fetchExtensionsPeriodically()
    }

    /**
     * The extensions argument is not read; the view is refreshed by rebuilding from the cached
     * queue.
     */
    override fun extensionsReceived(extensions: List<ExtensionDTO>) {
        if (!isEditing() && !isUpdateRequestRunning) {
            mView.listUpdated(setupItemsList(), "presence")
        }
    }

    /**
     * Keeps only extensions that can be reached: those with a mobileExtension, or with a contact
     * that has a mobile or fixed number. An extension with no mobileExtension and a contact whose
     * numbers are both null is dropped. A null cache gives an empty list.
     */
    override fun getExtensionKeys(): List<ExtensionEntityKey> {
        val cached = ValtatixApplication.apiClient.cache
        return when(cached) {
            null -> emptyList()
            else -> cached.getExtensions().filter {
                !(it.mobileExtension == null && (it.contact == null || (it.contact.mobile == null && it.contact.fixed == null)))
            }.map { it.key as ExtensionEntityKey }
        }
    }

    /**
     * Null or empty waves mean plain member mode.
     */
    override fun hasQueueWaves(): Boolean = mQueue.queueWaves != null && mQueue.queueWaves.size > 0

    /**
     * Assumes queueWaves is non-null, which hasQueueWaves checks.
     */
    override fun getNumberOfQueueWaves(): Int = mQueue.queueWaves.size

    /**
     * Rebuilds from the cache and discards any unsaved local order. Example: wave 0 with members a
     * and b, and wave 1 with member c, give [main header, a, b, delayed header, c] and
     * waveItemIndex {0→0, 1→3}.
     */
    override fun setupItemsList(): List<PresentableItem> {
        synchronized(LOCK) {
            // mQueue is replaced by the cache entry here, so the list always reflects the cached
            // queue rather than an object assigned to mQueue earlier.
            mQueue = ValtatixApplication.apiClient.cache.getQueue(entityKey)

            mPresentableItemsList.clear()
            waveItemIndex.clear()

            // If there are neither members nor waves, the list stays empty.
            if (mQueue.queueMembers != null && !hasQueueWaves()) {
                mQueue.queueMembers.forEach { queueMem -> mPresentableItemsList.add(QueueMember(queueMem)) }
            } else if (hasQueueWaves()) {
                for (queueWave in mQueue.queueWaves) {
                    // Recorded before the header is added, so the index points at the header
                    // itself.
                    waveItemIndex[queueWave.wave] = mPresentableItemsList.size
                    // Wave 0 is the main group, and its header has no delay text.
                    if (queueWave.wave == 0) {
                        mPresentableItemsList.add(HeaderItemWithTime(
                                mView.viewActivity?.getString(R.string.queue_group) ?: "",
                                null, null, isMain = true))
                    } else {
                        // Delayed wave headers need the activity for their strings and show the
                        // wave's delay formatted in short form.
                        mView.viewActivity?.let {
                            val delay= it.getString(R.string.queue_delayed_group_delay)
                            val duration = DateFormatHelper.formatDuration(queueWave.delay.toInt())
                            val header=it.getString(R.string.queue_delayed_group)
                            mPresentableItemsList.add(HeaderItemWithTime(header ,delay,
                                    duration.getString(DateFormatHelper.Duration.FormatType.SHORT_ALPHA),isMain = true))
                        }

                    }
                    // Each wave's members follow its header, in mapping order.
                    queueWave.queueWaveMappingDTOs.forEach { queueWaveMemberDTO ->
                        mPresentableItemsList.add(
                                QueueMember(queueWaveMemberDTO.queueMember))
                    }
                }
            }
        }
        return mPresentableItemsList
    }

    /**
     * Requests the full queue with contact and settings data; the work runs on the io scheduler
     * and results arrive on the main thread.
     */
    override fun getData() {
        val observable = ValtatixApplication.apiClient.getQueue(
                RequestConfig(RequestConfig.RequestParam.ALL,
                        RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.SETTINGS), entityKey)

        // The previous fetch is dropped first, so repeated calls don't stack subscriptions.
        mView.removeSubscription(requestDisposable)
        requestDisposable = observable.subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { queue ->
                    mQueue = queue
                    mView.listUpdated(setupItemsList(), "getData")
                    SubscriberErrorHandler.okRequest(mView.getImplementersContext())
                },
                { throwable -> SubscriberErrorHandler.handleThrowable(mView.getImplementersContext(), LOG, throwable) }
        )
        mView.handleSubscription(requestDisposable)
    }

    /**
     * Turns the extensions into members that are logged in and have useMEXA set. In wave mode,
     * index selects the target wave. Members already in that wave are left out of the request, and
     * only those not yet in the queue's member list are appended locally on success. Example:
     * adding A and B to wave 1, where B is already in wave 1 and A is in wave 0, sends only A and
     * appends nothing to queueMembers.
     */
    override fun putData(items: MutableList<ExtensionDTO>, index: Int, hasQueueWaves: Boolean) {
        // With no items, no request is made and the flag is left untouched.
        if (items.size == 0) {
            return
        }
        // Set before the async call so that a presence refresh won't rebuild the list in the
        // meantime.
        isUpdateRequestRunning = true
        val queueMembers: MutableList<QueueMemberDTO> = items.map{ext->
            val memberDto = QueueMemberDTO()
            memberDto.extensionKey = ext.key as ExtensionEntityKey
            memberDto.loggedIn = true
            memberDto.useMEXA = true
            memberDto
        }.toMutableList()
        if (hasQueueWaves){
            //check duplicateWave members
            val waveMembers=queueMembers.filter { member ->
                !mQueue.queueWaves[index].queueWaveMappingDTOs.map { it.queueMember.extensionKey }.contains(member.extensionKey)
            }.toMutableList()
            //check duplicate member
            val queueMembersClean=queueMembers.filter { member ->
                !mQueue.queueMembers.map { it.extensionKey }.contains(member.extensionKey)
            }.toMutableList()
            addQueueWaveMappings(mQueue.queueWaves[index].key as QueueWaveEntityKey,waveMembers,queueMembersClean)
        }else{
            addQueueMembers(queueMembers)
        }
    }

    /**
     * If every extension is already in the wave, the flag is cleared and no request is sent.
     */
    private fun addQueueWaveMappings(waveEntityKey: QueueWaveEntityKey,members:MutableList<QueueMemberDTO>,queueMembers:MutableList<QueueMemberDTO>) {
        if (members.isEmpty()){
            isUpdateRequestRunning = false
            return
        }
        isUpdateRequestRunning = true
        mView.removeSubscription(addQueueMembersToWaveDisposable)
        val observable = ValtatixApplication.apiClient.addQueueWaveMappings(mQueue.key, waveEntityKey,members)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        addQueueMembersToWaveDisposable = observable.subscribe(
                { newList ->
                    mQueue.queueWaves = newList
                    mQueue.queueMembers.addAll(queueMembers)
                    mView.listUpdated(setupItemsList(), "addQueueWaveMappings")
                    isUpdateRequestRunning = false
                },
                { error ->
                    isUpdateRequestRunning = false
                    SubscriberErrorHandler.handleThrowable(mView.getImplementersContext(), LOG, error)
                }
        )
        mView.handleSubscription(addQueueMembersToWaveDisposable)
    }

    private fun addQueueMembers(items: MutableList<QueueMemberDTO>) {
        if (items.size == 0) {
            return
        }
        isUpdateRequestRunning = true
        val observable = ValtatixApplication.apiClient.addNewQueueMembers(entityKey, items)
        mView.removeSubscription(alterDisposable)
        alterDisposable = observable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { newList ->
                    mQueue.queueMembers = newList
                    mView.listUpdated(setupItemsList(), "addQueueMembers")
                    isUpdateRequestRunning = false
                },
                { error ->
                    isUpdateRequestRunning = false
                    SubscriberErrorHandler.handleThrowable(mView.getImplementersContext(), LOG, error)
                }
        )
        mView.handleSubscription(alterDisposable)
    }
    /**
     * Sends the member with its new loggedIn value and then applies the server's value to the
     * local copy.
     */
    private fun alterLoggedInStatus(memberDTO: QueueMemberDTO) {
        isUpdateRequestRunning = true
        mView.removeSubscription(alterLoggedInDisposable)
        val observable = ValtatixApplication.apiClient.updateQueueMember(mQueue.key, memberDTO)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val alterLoggedInDisposable = observable.subscribeWith(object : DisposableSingleObserver<QueueMemberDTO>() {
            override fun onSuccess(updatedMember: QueueMemberDTO) {
                // editSuccess is true when the server's loggedIn differs from the requested value,
                // meaning the change was not applied; in that case an error is shown after the
                // rebuild. Example: true was requested, the server returns false, so
                // ERR_LOGIN_STATUS_CHANGE is reported.
                val editSuccess = memberDTO.loggedIn != updatedMember.loggedIn
                if (!hasQueueWaves()) {
                    // In plain mode the member is matched by key.key; in wave mode every mapping
                    // for that member is updated, since one member can appear in several waves.
                    mQueue.queueMembers.find { it.key.key == updatedMember.key.key }?.loggedIn = updatedMember.loggedIn
                } else {
                    // Loop over the queue's waves
                    mQueue.queueWaves.forEach { queueWave ->
                        queueWave.queueWaveMappingDTOs.filter { queuewaveMappingDto -> queuewaveMappingDto.queueMember.key == updatedMember.key }.forEach { queueWaveMappingDTO ->
                            queueWaveMappingDTO.queueMember.loggedIn = updatedMember.loggedIn
                        }
                    }
                }
                mView.listUpdated(setupItemsList(), "alterLoggedInStatus")
                isUpdateRequestRunning = false
                if (editSuccess) {
                    mView.onError(QueuePresenterError.ERR_LOGIN_STATUS_CHANGE)
                }
            }
            override fun onError(e: Throwable) {
                isUpdateRequestRunning = false
                SubscriberErrorHandler.handleThrowable(mView.getImplementersContext(), LOG, e)
                mView.onError(QueuePresenterError.ERR_LOGIN_STATUS_CHANGE)
            }
        })
        mView.handleSubscription(alterLoggedInDisposable)
    }

    /**
     * Sends the whole queue; on success the server's copy replaces mQueue and the list is rebuilt.
     */
    private fun updateQueue(queue: QueueDTO) {
        isUpdateRequestRunning = true
        mView.removeSubscription(updateQueueDisposable)
        updateQueueDisposable = ValtatixApplication.apiClient.updateQueueDTO(queue)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableSingleObserver<QueueDTO>() {
            override fun onSuccess(value: QueueDTO) {
                mQueue = value
                mQueue.queueWaves=value.queueWaves
                mView.listUpdated(setupItemsList(), "updateQueue")
                isUpdateRequestRunning = false
                SubscriberErrorHandler.okRequest(mView.getImplementersContext())
            }
            override fun onError(error: Throwable) {
                mView.onError(QueuePresenterError.ERR_QUEUE_UPDATE)
                isUpdateRequestRunning = false
                SubscriberErrorHandler.handleThrowable(mView.getImplementersContext(), LOG, error)
            }
        })
    }

    /**
     * Discards local edits by rebuilding from the cache.
     */
    override fun clearQueueMemberState() {
        mView.listUpdated(setupItemsList(), "clearQueueMemberState")
    }

    /**
     * Writes the flattened list back into a queue and sends it. In wave mode each header starts a
     * new mapping list for the next wave, in order, so the header order must match
     * mQueue.queueWaves, as setupItemsList builds it. listIsChanged refuses a member at index 0,
     * so every member comes after some header.
     */
    override fun saveQueueMemberState() {
        var queueWaveMappings: MutableList<QueueWaveMappingDTO>
        synchronized(LOCK) {
            val queue = QueueFragment.createEmptyQueueWithKeyFromQueueDTO(mQueue)
            queue.queueWaves = mQueue.queueWaves
            // waveItemIndex stays empty until the next setupItemsList.
            waveItemIndex.clear()
            if (hasQueueWaves()) {
                var waveIndex = -1
                queueWaveMappings = mutableListOf()
                for (item in mPresentableItemsList) {
                    if (item is QueueMember) {
                        val newWaveMember = QueueWaveMappingDTO()
                        newWaveMember.queueMember = item.member
                        queueWaveMappings.add(newWaveMember)
                    } else if (item is HeaderItemWithTime) {
                        // Example: [H, a, b, H, c] gives wave 0 = [a, b] and wave 1 = [c].
                        waveIndex++
                        queueWaveMappings = mutableListOf()
                        queue.queueWaves[waveIndex].queueWaveMappingDTOs = queueWaveMappings
                    }
                }
                // This is the same list object already assigned at the last header, which now
                // holds that wave's members.
                queue.queueWaves[waveIndex].queueWaveMappingDTOs = queueWaveMappings
                // filter any duplicate members
                val allMembers: MutableList<QueueWaveMappingDTO> = mutableListOf()
                for (wave in queue.queueWaves) {
                    // Duplicates are removed only within each wave; a member in two waves appears
                    // twice, which doesn't affect the contains check below.
                    allMembers.addAll(wave.queueWaveMappingDTOs.distinctBy { it.queueMember.extensionKey })
                }

                // Filter and delete any members that no longer exist in waves but are still listed in members
                val filter = allMembers.map { it.queueMember.extensionKey }
                // Members removed from every wave are also removed from mQueue's member list in
                // place. Example: after c is removed through itemRemoved and the list is saved, c
                // leaves queueMembers.
                mQueue.queueMembers.removeAll { !filter.contains(it.extensionKey) }
                queue.queueMembers = mQueue.queueMembers
                updateQueue(queue)
            } else {
                // Plain mode has no headers, so every item is cast to QueueMember.
                val members = mutableListOf<QueueMemberDTO>()
                for (item in mPresentableItemsList) {
                    members.add((item as QueueMember).member)
                }
                members.forEach {
                    // Every member is sent with loggedIn set to null; these are the same DTO
                    // objects held by the list items.
                    it.loggedIn=null
                }
                queue.queueMembers = members
                updateQueue(queue)
            }
        }
    }

    /**
     * Checks a reordered list from the view in wave mode. It rejects a member at index 0 (above
     * the main header) and the same extension twice within one wave. On rejection the previous
     * list is sent back to the view and nothing is stored. Example: [H0, a, H1, a] is accepted,
     * but [H0, a, a] is rejected.
     */
    override fun listIsChanged(items: MutableList<PresentableItem>) {
        if (hasQueueWaves()){
            var currentWaveMembers=mutableListOf<PresentableItem>()
            items.forEachIndexed { index, item ->
                if (item is QueueMember){
                    // check do not allow first item to be moved into a group
                    if (index==0){
                        mView.listUpdated(mPresentableItemsList, "listIsChanged")
                        return
                    }
                    // do not allow duplicates to be in a wave -- issue where item is duplicated
                    val duplicateFound=currentWaveMembers.find {
                        (it as QueueMember).member.extensionKey==item.member.extensionKey
                    }
                    if (duplicateFound!=null){
                        mView.listUpdated(mPresentableItemsList, "listIsChanged")
                        return
                    }
                    currentWaveMembers.add(item)
                }else if (item is HeaderItemWithTime){
                    // clear list for each new header
                    currentWaveMembers= mutableListOf()
                }
            }
        }
        // An accepted order replaces the stored list, which saveQueueMemberState later reads back.
        synchronized(LOCK) {
            mPresentableItemsList.clear()
            mPresentableItemsList.addAll(items)
        }
    }

    /**
     * Selection is not supported; no item is ever selected.
     */
    override fun isItemSelected(item: Int): Boolean {
        return false
    }
    override fun selectItem(item: Int, isSelected: Boolean) {}
    /**
     * A null status is treated as false, and the local member is changed before the request is
     * sent.
     */
    override fun alterItemStatus(item: PresentableItem, status: Boolean?) {
        if (item is QueueMember){
            item.member.loggedIn=status==true
            alterLoggedInStatus(item.member)
        }

    }
    /**
     * The removal is only local until saveQueueMemberState; any exception, such as an index out of
     * range, is printed and then ignored.
     */
    override fun itemRemoved(index: Int) {
        try {
            synchronized(LOCK) {
                mPresentableItemsList.removeAt(index)
                mView.listUpdated(mPresentableItemsList, "itemRemoved")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun itemIsMoving(isMoving: Boolean) {}

    override fun isQueueEditable(): Boolean {
        // A null editable flag counts as not editable.
        return mQueue.editable ?: false
    }

}
