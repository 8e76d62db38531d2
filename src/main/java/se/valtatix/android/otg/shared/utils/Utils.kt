package se.valtatix.android.otg.shared.utils

import android.content.Context
import android.content.SharedPreferences
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.stubs.VoipStub
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

class Utils {
    companion object {
        /** True when both name the same phone number, in any of their forms. */
        fun checkIfNumberDTOMatchesNumberinNumberDTO(number: NumberDTO?, inNumber: NumberDTO?): Boolean {
            if (number == null || inNumber == null) return false
            val forms = listOfNotNull(number.e164, number.nationalFormat, number.number).filter { it.isNotEmpty() }
            return listOfNotNull(inNumber.e164, inNumber.nationalFormat, inNumber.number).any { it in forms }
        }

        /** True for the signed-in user's own extension. */
        fun extensionIsMine(extension: ExtensionDTO): Boolean =
            extension.key != null && extension.key == ValtatixApplication.loggedInKey

        /** True while the signed-in user is in a call. */
        val hasActiveCall: Boolean
            get() = VoipStub.inCall || !ValtatixApplication.loggedInExtension?.activeCalls.isNullOrEmpty()

        /** Preferences of one signed-in user on this device, apart from other users'. */
        fun getSharedPreferencesForUser(context: Context, key: ExtensionEntityKey): SharedPreferences =
            context.getSharedPreferences("user_${key.key}", Context.MODE_PRIVATE)

        /** The country (ISO code, as "SE") of the contact's first number that has one. */
        fun getCountryCodeFromContact(contact: ContactDTO?): String? =
            ContactHelper.numbersOf(contact).firstNotNullOfOrNull { it.countryCode?.ifEmpty { null } }

        /** The app's icon, for its notifications. */
        fun getAppBrandIcon(context: Context): Int =
            context.applicationInfo.icon.takeIf { it != 0 } ?: R.drawable.ic_placeholder_logo
    }
}
