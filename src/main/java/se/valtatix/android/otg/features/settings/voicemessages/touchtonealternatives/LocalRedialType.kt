/*
 * Local copy of the redial choices, each tied to a string resource for its label, with UNKNOWN as
 * the fallback for text that matches no choice.
 */
package se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives

import se.valtatix.android.otg.R

enum class LocalRedialType(val stringResourceId: Int) {
    LANDLINE(R.string.redial_landline_value),
    MOBILE_AND_LANDLINE(R.string.redial_mobile_and_landline_value),
    EVERYWHERE(R.string.redial_everywhere_value),
    NONE(R.string.redial_none_value),
    UNKNOWN(R.string.unknown);

    companion object {

        /**
         * Compares names ignoring case: "Landline" gives LANDLINE, and "fax" gives UNKNOWN.
         */
        fun fromString(str: String): LocalRedialType {
            return values().find { it.toString().equals(str, ignoreCase = true) } ?: UNKNOWN
        }

    }
}
