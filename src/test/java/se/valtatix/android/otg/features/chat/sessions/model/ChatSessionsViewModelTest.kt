/*
 * Robolectric test of ChatSessionsViewModel, built directly without a screen over a signed-in
 * backend. Sessions are listed in a fixed expected order with the archived one apart, and a search
 * text narrows the sessions and surfaces matching colleagues.
 */
package se.valtatix.android.otg.features.chat.sessions.model

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class ChatSessionsViewModelTest {
    @get:Rule
    val backend = Backend("src/test/resources/seed-chat.json")

    private lateinit var model: ChatSessionsViewModel

    /** No activity clears the model: its periodic fetches are stopped here, so they reach no later test. */
    @After
    fun clear() = model.viewModelScope.cancel()

    @Test
    fun listsPinnedThenNewestAndFiltersBySearch() {
        backend.signIn()
        // The session is fetched and stored in ValtatixApplication before the model is created.
        ValtatixApplication.setSession(ValtatixApplication.apiClient.session.blockingGet())
        model = ChatSessionsViewModel(LoggerFactory.getLogger("test"), SavedStateHandle())
        idleUntil { model.sessions.value.isNotEmpty() }

        assertEquals(listOf("Lunch", "Olle Ek", "Old news"), model.sessions.value.map { it.title })
        assertEquals(listOf("Attic"), model.archivedSessions.value.map { it.title })
        assertEquals(listOf(false, false, true), model.sessions.value.map { it.isMuted })

        // "ol" matches Olle Ek and Old news but not Lunch, so two sessions remain.
        model.onSearchTextChange("ol")
        idleUntil { model.sessions.value.size == 2 }
        assertEquals(listOf("Olle Ek", "Old news"), model.sessions.value.map { it.title })
        model.onSearchTextChange("ber")
        // "ber" matches no session but matches the colleague Bertil Berg, so both lists must
        // settle before asserting.
        idleUntil { model.colleagues.value.isNotEmpty() && model.sessions.value.isEmpty() }
        assertEquals(emptyList<String>(), model.sessions.value.map { it.title })
        assertEquals(listOf("Bertil Berg"), model.colleagues.value.map { it.title })
    }
}
