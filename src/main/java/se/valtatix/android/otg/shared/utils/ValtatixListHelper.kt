/*
 * Fills list rows with contact data and call icons, and filters presentable items by search text.
 * filterCollection keeps an item only when filterObject accepts it for every search string.
 * filterObject picks the fields to match by the item's concrete type, delegating contact matching
 * to ContactHelper and plain text matching to stringContainsFilter. The setup methods write
 * straight into the given views, and setPhoneIconByUserExtensionState chooses a drawable and tint
 * from the call state.
 */
package se.valtatix.android.otg.shared.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.ArrayList
import java.util.Locale
import java.util.stream.Collectors
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.contacts.ColleagueItem
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.features.contacts.suggestions.SuggestionsItem
import se.valtatix.android.otg.features.service.ServiceItem
import se.valtatix.android.otg.module.share.ChatSessionItem
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.voicemessage.VoiceMessage
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.RoomType
import se.valtatix.api.internal.dto.SipInfoDTO

object ValtatixListHelper {
    fun setupContactInfo(contactInfo: ContactDTO?, leftTopText: TextView) {
        val contactTitle = ContactHelper.getContactTitleFromContact(contactInfo, false)

        // An empty title shows the unknown string resource instead of a blank row.
        if (contactTitle.isEmpty()) {
            leftTopText.setText(R.string.unknown)
        } else {
            leftTopText.text = contactTitle
        }

        leftTopText.visibility = View.VISIBLE
    }

    fun setupContact(context: Context, contactInfo: ContactDTO?,
                     leftTopText: TextView,
                     rightIcon: ValtatixBtnCall) {
        // A null contact leaves the text view untouched, but the call button is still given the
        // null value.
        contactInfo?.let {
            setupContactInfo(contactInfo, leftTopText)
        }

        rightIcon.setCallableDTO(contactInfo)
    }

    /**
     * An item is kept only when its match count equals the number of search strings, and null or
     * empty strings count as matches. For searchStrings ["an", null] an item needs two matches, so
     * it passes whenever it matches "an". A null collection yields an empty list, and collecting
     * from the parallel stream keeps the list's original order.
     */
    fun filterCollection(collection: List<PresentableItem>?, searchStrings: Array<String?>): List<PresentableItem> {
        val results: MutableList<PresentableItem> = ArrayList()
        collection?.parallelStream()
            ?.filter {
                val isMatchCount = searchStrings.foldIndexed(0) { index, acc, s ->
                    if (filterObject(s, it, index)) acc + 1 else acc
                }
                isMatchCount == searchStrings.size
            }
            ?.collect(Collectors.toList())?.let {
                results.addAll(it)
            }
        return results
    }

    /**
     * index is the search string's position and is only passed on to ContactHelper. Item types not
     * tested below are always accepted.
     */
    fun filterObject(_filter: String?, presentableItem: PresentableItem, index: Int): Boolean {
        // Object is valid wile nothing is set to filter out the item
        if (_filter.isNullOrEmpty()) return true

        if (presentableItem is ColleagueItem) {
            // Extensions flagged as restricted match on name only. Other colleagues also match on
            // contact number or on their own number field.
            return if (presentableItem is Extension && presentableItem.isRestrictSearchToName) {
                ContactHelper.contactContainsName(
                    presentableItem.contact,
                    _filter,
                    index
                )
            } else {
                ContactHelper.contactContainsNameOrNumber(
                    presentableItem.contact,
                    _filter,
                    index
                ) || stringContainsFilter(presentableItem.number?.number, _filter)
            }
        }
        if (presentableItem is ServiceItem) {
            val displayName = presentableItem.displayName
            // A service with a display name matches only on that name; otherwise its contact is
            // searched.
            return if (displayName != null) {
                stringContainsFilter(displayName, _filter)
            } else ContactHelper.contactContainsNameOrNumber(
                presentableItem.contact,
                _filter,
                index
            )
        }
        if (presentableItem is VoiceMessage) {
            return ContactHelper.contactContainsNameOrNumber(
                presentableItem.contact,
                _filter,
                index
            )
        }
        // Suggestions never survive a non-empty filter.
        if (presentableItem is SuggestionsItem) {
            return false
        }
        if (presentableItem is ChatSessionItem) {
            val chatSession = presentableItem.chatSession
            // In SESSION rooms the search runs over member names, skipping members without a
            // contact and the logged-in user, and returns true on the first hit. Other rooms, and
            // sessions with no room type or members, match on the chat name.
            if (chatSession.roomType != null && chatSession.roomType == RoomType.SESSION && chatSession.members != null) {
                val loggedInKey = ValtatixApplication.getLoggedInKey()
                for (chatUserDTO in chatSession.members) {
                    if (chatUserDTO.contact == null || loggedInKey == chatUserDTO.extensionKey) {
                        continue
                    }
                    val title = chatUserDTO.contact.firstAndOrLastName()
                    if (stringContainsFilter(title, _filter)) {
                        return true
                    }
                }
            } else {
                return stringContainsFilter(chatSession.name, _filter)
            }
            // No other member of the session matched the filter
            return false
        }
        return true
    }

    /**
     * Case-insensitive substring test in the default locale: text "Anna" with filter "an" becomes
     * "anna", which contains "an", so the result is true. Null text never matches, and a null
     * filter always does.
     */
    private fun stringContainsFilter(text: String?, filter: String?): Boolean {
        return if (text == null) {
            false
        } else if (filter == null) {
            true
        } else text.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault()))
    }

    /**
     * iconColor, when given, replaces the default tint in every branch.
     */
    fun setPhoneIconByUserExtensionState(callIconImageView: ImageView,
                                         isInCall: Boolean,
                                         otherUsersLiveState: ExtensionDTO.ExtensionState?,
                                         sipInfoDTO: SipInfoDTO?,
                                         iconColor: Int? = null) {
        val context = callIconImageView.context
        val colorToSet: Int
        // With an active call and SIP info, the forwarded-call icon is shown. It is tinted red
        // when the other user is IN_CALL or RINGING_CALL and in the icon colour otherwise. Without
        // both, the plain call icon is shown.
        if (isInCall && sipInfoDTO != null) {
            if (otherUsersLiveState != null && otherUsersLiveState === ExtensionDTO.ExtensionState.IN_CALL || otherUsersLiveState === ExtensionDTO.ExtensionState.RINGING_CALL) {
                colorToSet = iconColor ?: AppColors.appRed.toArgb()
                ImageHelperUtils.setImageDrawableWithColor(
                    callIconImageView,
                    ImageHelperUtils.getDrawable(context, R.drawable.ic_phone_forwarded_black_24dp),
                    colorToSet
                )
            } else {
                colorToSet = iconColor ?: AppColors.appIcon.toArgb()
                ImageHelperUtils.setImageDrawableWithColor(
                    callIconImageView,
                    ImageHelperUtils.getDrawable(context, R.drawable.ic_phone_forwarded_black_24dp),
                    colorToSet
                )
            }
        } else {
            colorToSet = iconColor?: AppColors.appIcon.toArgb()
            ImageHelperUtils.setImageDrawableWithColor(
                callIconImageView,
                ImageHelperUtils.getDrawable(context, R.drawable.ic_call_black_24dp),
                colorToSet
            )
        }
    }
}
