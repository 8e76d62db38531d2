/*
 * Keeps the contact-sync screen's state as Compose state: saved versus ticked groups, dialog
 * flags, contact counts per group and sync progress. On creation it counts from the cache,
 * refreshes the cache on the IO dispatcher, then counts again on the main thread. Progress arrives
 * through onSyncUpdate from TelephoneBookSync broadcasts. onActivateSync commits the ticked groups
 * and starts a sync that builds its contact list on the sync's own thread.
 */
package se.valtatix.android.otg.features.settings.general.picker.datasources

import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.db.usersettings.UserSettings.SaveToTelephoneBook
import se.valtatix.android.otg.shared.utils.log

/**
 * The groups chosen to be saved to the phone's contacts, the contacts in each, and the state of
 * the sync that saves them. Once groups are saved they are kept in sync (isPeriodicSyncSetup).
 */
class SettingsTelephoneBookGroupsViewModel(private val dataSource: SettingsTelephoneBookGroupsDataSource) : ViewModel() {

    val rows: List<SaveToTelephoneBook> = dataSource.rows

    var savedSelected: Collection<SaveToTelephoneBook> by mutableStateOf(dataSource.savedGroups)
        private set
    /**
     * A separate copy of the saved groups, so ticking changes nothing stored until onActivateSync.
     */
    val currentlySelected = mutableStateListOf<SaveToTelephoneBook>().apply { addAll(savedSelected) }

    var changesCommitted by mutableStateOf(false)
    var saveAlertIsShown by mutableStateOf(false)
    var avatarAlertIsShown by mutableStateOf(false)
    var avatarsAreSaved by mutableStateOf(dataSource.avatarsSaved)

    /**
     * Read once at creation; later changes arrive only through onSyncUpdate.
     */
    var isInSync by mutableStateOf(TelephoneBookSync.isRunning)
        private set
    var syncInfo by mutableStateOf("")
        private set

    val isPeriodicSyncSetup: Boolean
        get() = savedSelected.isNotEmpty()

    var nbrExtension by mutableIntStateOf(0)
        private set
    var nbrPersonal by mutableIntStateOf(0)
        private set
    var nbrShared by mutableIntStateOf(0)
        private set

    init {
        // The first count uses whatever is already cached, so numbers show before the fetch ends.
        count()
        viewModelScope.launch(Dispatchers.IO) {
            // A failed fetch is logged and swallowed, and the counts below are then taken from the
            // cache as it was.
            runCatching { dataSource.refreshColleaguesAndContacts() }.onFailure { log().warn("Colleagues and contacts not fetched", it) }
            // The counts set Compose state, so they are written from the main thread.
            launch(Dispatchers.Main) { count() }
        }
    }

    private fun count() {
        nbrExtension = dataSource.contacts(SaveToTelephoneBook.BOUND).size
        nbrPersonal = dataSource.contacts(SaveToTelephoneBook.PERSONAL).size
        nbrShared = dataSource.contacts(SaveToTelephoneBook.SHARED).size
    }

    /** A progress broadcast of the sync (TelephoneBookSync.ACTION_SYNC). */
    fun onSyncUpdate(intent: Intent?) {
        intent ?: return
        isInSync = intent.getBooleanExtra(TelephoneBookSync.EXTRA_RUNNING, false)
        // Missing extras give not running and "0/0"; done 3 of total 10 shows as "3/10".
        syncInfo = "${intent.getIntExtra(TelephoneBookSync.EXTRA_DONE, 0)}/${intent.getIntExtra(TelephoneBookSync.EXTRA_TOTAL, 0)}"
    }

    /** Saves the chosen groups and writes their contacts to the phone's contacts. */
    fun onActivateSync() {
        // A copy, so ticks made after this change neither what is saved nor what is synced.
        val groups = currentlySelected.toSet()
        dataSource.saveGroups(groups, avatarsAreSaved)
        savedSelected = groups
        changesCommitted = true
        // Set before start. If a sync is already running, start returns without a broadcast, and
        // this stays true until that sync's final broadcast comes in.
        isInSync = true
        TelephoneBookSync.start(ValtatixApplication.appContext, avatarsAreSaved) {
            runCatching { dataSource.refreshColleaguesAndContacts() }
            groups.flatMap { dataSource.contacts(it) }
        }
    }
}

@Suppress("UNCHECKED_CAST")
class SettingsTelephoneBookGroupsViewModelFactory(private val dataSource: SettingsTelephoneBookGroupsDataSource) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SettingsTelephoneBookGroupsViewModel(dataSource) as T
}
