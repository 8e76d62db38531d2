/*
 * Robolectric tests drive the contacts tab of MainActivity against a Backend rule seeded from a
 * JSON file. The 360x1400dp qualifier makes the screen tall, so the whole list is laid out and the
 * positions of its rows can be compared. Each test first calls openContacts, which launches the
 * activity through the backend's scenario, waits for sign-in and switches tab. The test then
 * checks row order by the top edges of text nodes, or it changes backend.stub.state while holding
 * its lock and waits with idleUntil until the screen follows. Static startup lists on
 * ContactsViewModel are cleared before each test so that no test sees lists left over from an
 * earlier one.
 */
package se.valtatix.android.otg.features.contacts.ui

import android.Manifest
import android.content.Context
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.features.chat.findText
import se.valtatix.android.otg.features.contact.ContactCardFragment
import se.valtatix.android.otg.features.contacts.model.ContactsViewModel
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.FavoriteDTO
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.api.internal.entity.ContactEntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.entity.FavoriteEntityKey
import se.valtatix.api.internal.util.RequestConfig
import se.valtatix.stubs.Backend
import se.valtatix.stubs.VoipStub
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class ContactsScreenTest {
    /**
     * With order 0 this rule is the outer one, so the backend is set up before the compose rule
     * and is torn down after it.
     */
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-contacts.json")

    /**
     * An empty compose rule starts no activity of its own; it finds the composables of the
     * activity that openContacts launches.
     */
    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * The two startup lists live on the ContactsViewModel class, not on an instance, so they
     * outlast a test run in the same JVM unless they are reset here.
     */
    @Before
    fun noListsOfEarlierTests() {
        ContactsViewModel.favoritesStartupList = null
        ContactsViewModel.callRecordsStartupList = null
    }

    /**
     * hasText matches the whole text, not a part of it. The count is 0 when nothing matches, so
     * the same helper is used both to wait for a row and to assert that a row is absent.
     */
    private fun count(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().size

    /**
     * onNodeWithText fails unless exactly one node has this text, so this helper is only used for
     * texts that appear once on screen.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * The order of steps matters. The tab is switched only after sign-in has set loggedInKey, and
     * it is switched inside onActivity so the change runs on the main thread. The caller gets the
     * screen only once the seeded colleague is shown.
     */
    private fun openContacts(): ActivityScenario<MainActivity> {
        val scenario = backend.scenario(MainActivity::class.java)
        idleUntil { ValtatixApplication.loggedInKey != null }
        scenario.onActivity { it.binding.bottomNavigationView.selectedItemId = R.id.tab_contacts }
        idleUntil { count("Erik Ek") > 0 }
        return scenario
    }

    @Test
    fun listsTheColleaguesByDepartment() {
        openContacts()
        // The list alternates department headers with one colleague under each header.
        val order = listOf("Sales", "Bertil Berg", "Support", "Cecilia Carlsson", "Other colleagues", "Erik Ek")
        // The top edges are sorted only if each text is laid out no higher than the one listed
        // before it.
        val tops = order.map { top(it) }
        assertEquals(tops.sorted(), tops)
        // This seeded entry must not be listed at all.
        assertEquals(0, count("Tess Ter"))
    }

    @Test
    fun aCollapsedGroupStaysCollapsedAfterARestart() {
        // use closes the scenario, which destroys the activity, so the collapsed state must be
        // kept somewhere that outlives the activity.
        openContacts().use {
            // A tap on a group header collapses that group.
            rule.onNodeWithText("Support").performClick()
            rule.waitForIdle()
            assertEquals(0, count("Cecilia Carlsson"))
        }
        openContacts()
        // After the restart the header is still shown exactly once, while the members of its group
        // stay hidden.
        assertEquals(1, count("Support"))
        assertEquals(0, count("Cecilia Carlsson"))
    }

    @Test
    fun searchesByEveryWordAndCallsATypedNumber() {
        openContacts()
        // Both words are partial prefixes of the first and last name, so only a contact that
        // matches every word is left.
        rule.onNode(hasSetTextAction()).performTextReplacement("cec carl")
        rule.waitForIdle()
        assertEquals(1, count("Cecilia Carlsson"))
        assertEquals(0, count("Bertil Berg"))

        // A query made only of digits offers a row that calls what was typed.
        rule.onNode(hasSetTextAction()).performTextReplacement("0709")
        rule.waitForIdle()
        rule.onNodeWithText("Call 0709").assertExists()
        // The icon lowest on screen belongs to the call row.
        icon { tops -> tops.max() }.performClick()
        assertEquals("0709", VoipStub.lastCall)
    }

    /** The icon without text that is clickable (the top bar's menu, a row's call button) at the top that choose picks. */
    private fun icon(choose: (List<Float>) -> Float?) =
        rule.onAllNodes(hasClickAction() and hasContentDescription("") and !hasSetTextAction() and !hasText("", substring = true)).let { icons ->
            val tops = icons.fetchSemanticsNodes().map { it.boundsInRoot.top }
            // The matcher keeps clickable nodes whose content description is empty. It drops the
            // search field, and it drops any node with text, because an empty substring matches
            // every text. When two icons share the same top, indexOf picks the first of them.
            icons[tops.indexOf(choose(tops))]
        }

    @Test
    fun anAdminOfAFlowFreeCustomerHasTheInviteMenuAtOnceAndTheSharedContacts() {
        openContacts()
        // The shared contacts arrive apart from the colleagues, so the test waits for them before
        // it opens the menu.
        idleUntil { count("Sara Shared") > 0 }
        // The highest icon is the top bar's menu.
        icon { tops -> tops.min() }.performClick()
        rule.onNodeWithText("Invite external").assertExists()
    }

    @Test
    fun afterAnOutageTheColleaguesAreFetchedAgainAndTheOfflineBarGoes() {
        val scenario = openContacts()
        // The API URL is read from these app preferences, so rewriting it here moves every later
        // request to a different server.
        val settings = RuntimeEnvironment.getApplication().getSharedPreferences(APIClient.SETTINGS, Context.MODE_PRIVATE)
        // The check answers false until onActivity, which runs on the main thread, replaces it
        // with a lookup of the offline text in the activity's view tree.
        var offline = { false }
        scenario.onActivity { activity -> offline = { activity.window.decorView.findText("No connection to the server") != null } }

        // ServerSocket(0) binds a free port, and use closes it at once. The URL therefore points
        // at a port where nothing listens, and requests to it fail.
        ServerSocket(0).use { settings.edit().putString(APIClient.SETTING_API_URL, "http://localhost:${it.localPort}/").commit() }
        idleUntil { offline() }
        // The state is changed while holding its own lock, as it is everywhere in these tests, so
        // code that locks it too never sees the extension half added.
        synchronized(backend.stub.state) {
            backend.stub.state.extensions.add(ExtensionDTO().apply { key = ExtensionEntityKey("5"); contact = ContactDTO().apply { key = ContactEntityKey("c5"); firstName = "Nina"; lastName = "New" } })
        }
        // The colleague was added only during the outage, so this row can appear only if the list
        // is fetched again once the real URL is back.
        settings.edit().putString(APIClient.SETTING_API_URL, backend.stub.url).commit()
        idleUntil { !offline() && count("Nina New") > 0 }
    }

    @Test
    fun aFavouriteRowCallsTheColleagueAndFollowsTheBackend() {
        synchronized(backend.stub.state) {
            // The favourite points at extension 2. It carries a fresh ContactDTO that copies the
            // key and the names of that extension's seeded contact.
            backend.stub.state.favorites.add(FavoriteDTO().apply {
                key = FavoriteEntityKey("fav1"); type = FavoriteDTO.FavoriteDTOType.extension
                extension = ExtensionDTO().apply { key = ExtensionEntityKey("2"); contact = backend.stub.state.requireExtension("2").contact.let { ContactDTO().apply { key = it.key; firstName = it.firstName; lastName = it.lastName } } }
            })
        }
        // Signing in and filling the extension cache before the screen opens lets the favourite
        // resolve to a known colleague.
        val contacts = RequestConfig(RequestConfig.RequestParam.CONTACT)
        backend.signIn()
        ValtatixApplication.apiClient.let { it.cache.updateExtensions(contacts, it.fetchExtensions(contacts)) }
        openContacts()
        // The colleague appears twice: once in the favourites group and once under the department.
        idleUntil { count("Bertil Berg") == 2 }
        // The call button wanted is the first icon whose top lies between the Favourites header
        // and the Sales header, which is the favourite row.
        icon { tops -> tops.firstOrNull { it > top("Favourites") && it < top("Sales") } }.performClick()
        assertEquals("0701234502", VoipStub.lastCall)

        // Changing the active profile on the backend has to reach both rows.
        synchronized(backend.stub.state) { backend.stub.state.requireExtension("2").activeProfile = ProfileDTO().apply { description = "Sick" } }
        idleUntil { count("Sick") == 2 }
    }

    @Test
    fun aFavouriteStarredOnTheCardShowsInTheFavouritesGroup() {
        val scenario = openContacts()
        // A tap on the colleague's row opens the contact card.
        rule.onNodeWithText("Bertil Berg").performClick()
        idleUntil { card(scenario) != null }
        // Tapping the star on the card adds the favourite on the backend.
        card(scenario)!!.requireView().findViewById<View>(R.id.favorite_selection).performClick()
        idleUntil { backend.stub.state.favorites.isNotEmpty() }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        idleUntil { count("Favourites") > 0 }

        // single also requires that exactly one favourite was created.
        assertEquals("2", backend.stub.state.favorites.single().extension.key.key)
        assertEquals(2, count("Bertil Berg"))
        // The Favourites group is placed above the departments.
        assert(top("Favourites") < top("Sales"))
    }

    /**
     * onActivity runs its block synchronously on the main thread, so card is set before it is
     * returned. The result is null until a ContactCardFragment has been added.
     */
    private fun card(scenario: ActivityScenario<MainActivity>): ContactCardFragment? {
        var card: ContactCardFragment? = null
        scenario.onActivity { card = it.supportFragmentManager.fragments.filterIsInstance<ContactCardFragment>().firstOrNull() }
        return card
    }

    @Test
    fun listsThePhoneBookOfTheDevice() {
        // Queries to the device contacts authority now reach PhoneBook, and the permission is
        // granted so the app is allowed to read them.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        openContacts()
        idleUntil { count("Paula Phone") > 0 }
        // The contact is listed below a Phone book header, and its number is shown as text.
        assert(top("Phone book") < top("Paula Phone"))
        rule.onNodeWithText("0709999999").assertExists()
    }

    /** The device's phone book: one person with one number. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same single row. MatrixCursor.addRow needs exactly one value per
         * column, so the projection asked for must have three columns, in the order id, name,
         * number.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf("1", "Paula Phone", "0709999999")) }
        /**
         * Writes change nothing, and they report zero rows affected.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
