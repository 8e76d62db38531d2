package se.valtatix.android.otg.shared.utils

import se.valtatix.api.internal.dto.NumberDTO

class Utils {
    companion object {
        /** True when both name the same phone number, in any of their forms. */
        fun checkIfNumberDTOMatchesNumberinNumberDTO(number: NumberDTO?, inNumber: NumberDTO?): Boolean {
            if (number == null || inNumber == null) return false
            val forms = listOfNotNull(number.e164, number.nationalFormat, number.number).filter { it.isNotEmpty() }
            return listOfNotNull(inNumber.e164, inNumber.nationalFormat, inNumber.number).any { it in forms }
        }
    }
}
