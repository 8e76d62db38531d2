package se.valtatix.android.otg.features.contacts.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.history.HistoryItem
import se.valtatix.android.otg.features.service.ConferenceItem
import se.valtatix.android.otg.shared.ktextensions.isAnyOf
import se.valtatix.android.otg.shared.utils.ValtatixEventBus
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appIconOnBrand
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.size
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.ReferDTO
import se.valtatix.api.internal.dto.VoicemailDTO

/**
 * Draws nothing when no callable number resolves from the preferred number, the contact or the DTO
 * itself.
 */
@Composable
fun CallButton(
    modifier: Modifier = Modifier,
    callableDTO: Any?,
    preferredCalledNumberDTO: NumberDTO? = null,
    isCircular: Boolean = false,
    onPhoneIconClick: (Any) -> Unit
) {
    // These states are remembered without keys, so a new callableDTO at the same call site keeps
    // the values taken from the first one.
    val isInCall = remember {
        mutableStateOf(Utils.hasActiveCall)
    }
    val sipInfo = remember {
        mutableStateOf(ValtatixApplication.loggedInExtension?.sipInfo)
    }
    val others = remember {
        mutableStateOf((callableDTO as? ExtensionDTO)?.state)
    }

    val scope = rememberCoroutineScope()
    // Runs once per entry into composition, and the collection ends when the composable leaves it.
    LaunchedEffect(Unit) {
        // Refresh the call state and the extension state on event bus events
        ValtatixEventBus.events.onEach {
            isInCall.value = Utils.hasActiveCall
            others.value = (callableDTO as? ExtensionDTO)?.state
        }.launchIn(scope)
    }

    val contact = remember {
        mutableStateOf(
            when (callableDTO) {
                is ContactDTO -> callableDTO
                is ExtensionDTO -> callableDTO.contact
                is QueueDTO -> callableDTO.contact
                is ReferDTO -> callableDTO.contact
                is ConferenceItem -> callableDTO.contact
                is VoicemailDTO -> callableDTO.contact
                is HistoryItem -> callableDTO.phoneBookContact ?: callableDTO.contact
                else -> null
            }
        )
    }

    // Resolves a callable number for the given DTO, preferring the numbers of the remembered contact
    fun callableNumber(callable: Any?): NumberDTO? {
        // A NumberDTO is returned as given, skipping the visibility check.
        if (callable is NumberDTO) {
            return callable
        } else if (callable is HistoryItem) {
            if (callable.calledNumberDTO != null) {
                return callable.calledNumberDTO
            }
        }
        val numbers = (callable as? ContactDTO)?.getPhoneNumber()
        var callableNumberDTO: NumberDTO? = null
        // If no callable number can be taken from the callable itself, continue with the contact
        if (contact.value == null) {
            // Without a contact, only the main number of a ContactDTO callable counts. A missing
            // one ends the lookup with null.
            callableNumberDTO = numbers?.find { it.main } ?: return null
        } else {
            // Return the contact number whose title matches the type of the callable
            contact.value?.getPhoneNumber()?.find { it.title == callable?.getTrimmedTypeId() }
                ?.let { return it }

            // Get the main contact numberDTO, or take the first of the numbers if none main.
            val mainNumberDTO = contact.value?.getPhoneNumber()?.find { it.main }
                ?: contact.value?.getPhoneNumber()?.getOrNull(0)
            val subtypeNumberDTO =
                contact.value?.getPhoneNumberGroupedByNumberSubtype("MOBILE")?.find { it.main }
                    ?: contact.value?.getPhoneNumberGroupedByNumberSubtype("MOBILE")?.getOrNull(0)

            // If there seems to be no callable contact-numbers (empty list), continue
            if (mainNumberDTO == null) {
                callableNumberDTO = numbers?.find { it.main }
                // A null visibility flag counts as visible.
                if (callableNumberDTO?.getShouldBeVisible() != false) return callableNumberDTO
                else return null
            }

            // callableNumberDTO is still null on this path, so only the typeId lookup decides.
            if (callableNumberDTO == null && getLocalizedExtensionNumberFromTypeId(
                    callable?.getTypeId(),
                    true
                ) != null
            ) {
                // Return an accurately constructed DTO call extension number from typeId
                val tempNumberDTO = mainNumberDTO ?: subtypeNumberDTO
                if (tempNumberDTO == null) return null
                // The number holds only the extension, with id 0 and empty country code and type.
                // Title, main flag and comment come from the main number, or else the first mobile
                // number.
                return NumberDTO(
                    0,
                    "",
                    "",
                    getLocalizedExtensionNumberFromTypeId(
                        callable?.getTypeId(),
                        true
                    ),
                    tempNumberDTO.getTitle(),
                    tempNumberDTO.getMain(),
                    tempNumberDTO.getComment()
                )
                // OR return an accurately constructed DTO call extension number from extensionNumber (extension numbers shall be prioritized, if available)
            } else if (contact.value?.getExtensionNumber()?.extension != null) {
                // Used only when the typeId yields no extension.
                val tempNumberDTO = mainNumberDTO ?: subtypeNumberDTO
                if (tempNumberDTO == null) return null
                return NumberDTO(
                    0,
                    "",
                    "",
                    contact.value?.getExtensionNumber()?.extension?.stringVal,
                    tempNumberDTO.getTitle(),
                    tempNumberDTO.getMain(),
                    tempNumberDTO.getComment()
                )
                // OR return the main numberDTO if none of the cases above applies
            } else if (callableNumberDTO == null) {
                // mainNumberDTO is non-null here, so it is returned without the visibility check
                // below.
                return mainNumberDTO ?: subtypeNumberDTO ?: return null
            }
        }

        // In case all tries fail, return null
        if (callableNumberDTO?.getShouldBeVisible() == false) return null
        // Only the no-contact path reaches this line with a number.
        return callableNumberDTO
    }

    // With a null preferred number but a known contact, the first attempt already walks the
    // contact branch.
    val callableNumber = callableNumber(preferredCalledNumberDTO)
        ?: callableNumber(contact.value)
        ?: callableNumber(callableDTO)

    // Click button only if there are any callable number
    callableNumber?.also {
        val brandColor = MaterialTheme.colorScheme.appBrand
        // Starts as the brand colour. While others holds no state, this keeps its last value.
        val appBrand = remember {
            mutableStateOf(brandColor)
        }

        // The background colour only shows in circular mode.
        others.value?.let { state ->
            appBrand.value = when (state) {
                ExtensionDTO.ExtensionState.IN_CALL -> MaterialTheme.colorScheme.appRed
                else -> MaterialTheme.colorScheme.appBrand
            }
        }

        // In circular mode the caller's modifier is not applied. Only the clickable is chained to
        // it.
        Box(
            modifier = (if (isCircular) Modifier
                .size(MaterialTheme.size.xxLarge)
                .background(color = appBrand.value)
                .border(
                    width = 1.dp,
                    color = appBrand.value,
                    shape = RoundedCornerShape(50)
                )

            else modifier)
                .clickable { onPhoneIconClick(callableNumber) },
            contentAlignment = Alignment.Center
        ) {
            // The tint turns red only outside circular mode, during a call, with SIP info present,
            // and while the extension is in or ringing a call. sipInfo is never refreshed after
            // the first read.
            Image(
                painter = painterResource(if (isInCall.value) R.drawable.ic_phone_forwarded_black_24dp else R.drawable.ic_phone_black_24dp),
                contentDescription = "",
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(
                    color = if (isCircular) MaterialTheme.colorScheme.appIconOnBrand
                    else if (isInCall.value && sipInfo.value != null && others.value.isAnyOf(
                            ExtensionDTO.ExtensionState.IN_CALL,
                            ExtensionDTO.ExtensionState.RINGING_CALL
                        )
                    ) MaterialTheme.colorScheme.appRed
                    else MaterialTheme.colorScheme.appIcon
                )
            )
        }
    }
}
