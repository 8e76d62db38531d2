/*
 * Types a partial @-mention into ValtatixMentionEditText with three colleagues cached and picks
 * the only suggestion. It then checks the text written into the field and the single mention
 * styling that getStylingDTOs builds from it.
 */
package se.valtatix.android.otg.shared.view

import android.view.ContextThemeWrapper
import android.widget.MultiAutoCompleteTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ChatUserMentionDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.ChatUserEntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.util.RequestConfig
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class ValtatixMentionEditTextTest {
    private fun colleague(key: String, first: String, last: String) = ExtensionDTO().apply {
        // Each colleague gets chat user key "u" plus its key, which the mention styling later
        // refers to.
        this.key = ExtensionEntityKey(key); chatUserKey = ChatUserEntityKey("u$key")
        contact = ContactDTO().apply { firstName = first; lastName = last }
    }

    @Test
    fun aChosenColleagueBecomesATaggedMentionAndTheApisStyling() {
        // Olof Ter, extension 1, is the signed-in user.
        ValtatixApplication.loggedInKey = ExtensionEntityKey("1")
        ValtatixApplication.apiClient.cache.updateExtensions(RequestConfig(RequestConfig.RequestParam.ALL),
            listOf(colleague("1", "Olof", "Ter"), colleague("2", "Olle", "Ek"), colleague("3", "Anna", "Berg")))
        val edit = ValtatixMentionEditText(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        edit.setupView(null, 0, null)

        // "@ol" fits both Olof and Olle, yet only one suggestion is expected, so the signed-in
        // user is left out.
        edit.append("hi @ol")
        // Suggestions arrive asynchronously, so the main looper is idled until the adapter holds
        // some.
        idleUntil { edit.adapter.count > 0 }
        assertEquals(1, edit.adapter.count)
        // replaceText is protected, so it is called through reflection, just as choosing a
        // suggestion from the drop-down would call it.
        MultiAutoCompleteTextView::class.java.getDeclaredMethod("replaceText", CharSequence::class.java)
            .apply { isAccessible = true }.invoke(edit, edit.adapter.getItem(0))

        // The typed "@ol" is replaced by the full name plus a trailing space.
        assertEquals("hi @Olle Ek ", edit.text.toString())
        val styling = edit.getStylingDTOs().single()
        // The mention starts at the "@" (index 3) and covers "@Olle Ek", which is 8 characters,
        // leaving out the trailing space.
        assertEquals(3 to 8, styling.startPosition to styling.length)
        assertEquals(ChatUserEntityKey("u2"), (styling.stylingReference as ChatUserMentionDTO).chatUser.key)
    }
}
