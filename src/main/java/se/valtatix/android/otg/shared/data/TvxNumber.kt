package se.valtatix.android.otg.shared.data

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import se.valtatix.api.internal.dto.NumberDTO

/**
 * A phone number as the user or a service gave it, with its E.164 and national forms when it
 * parses (in the given country, Sweden by default).
 */
class TvxNumber(number: String?, countryCode: String?) {

    val numberDTO: NumberDTO? = number?.let {
        NumberDTO().apply {
            this.number = it
            this.countryCode = countryCode
            try {
                val util = PhoneNumberUtil.getInstance()
                val parsed = util.parse(it, (countryCode ?: "SE").uppercase())
                e164 = util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
                nationalFormat = util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).filter { c -> c.isDigit() }
            } catch (e: NumberParseException) {
                nationalFormat = it
            }
        }
    }
}
