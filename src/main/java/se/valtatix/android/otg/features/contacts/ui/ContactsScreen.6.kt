package se.valtatix.android.otg.features.contacts.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.contacts.ColleagueItem
import se.valtatix.android.otg.features.contacts.model.ContactsViewModel
import se.valtatix.android.otg.module.MobilePayment.MobilePayment
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.ktextensions.getDisplayNumber
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appSuperLightGrey
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.api.internal.dto.ExtensionDTO

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MobilePaymentMenu(viewModel: ContactsViewModel, item: ColleagueItem, type: MobilePayment.MobilePaymentType) {
    val context = LocalContext.current
    // With skipPartiallyExpanded false, the sheet can rest half-open before the user drags it to
    // full height.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    // Dismissing resets both halves of displayMobilePayment to null. Nothing else here closes the
    // sheet.
    ModalBottomSheet(onDismissRequest = {
        viewModel.displayMobilePayment.value = Pair(null,  null)
    },
        sheetState = state,
        containerColor = MaterialTheme.colorScheme.appSuperLightGrey) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center

        ) {
            Image(modifier = Modifier,
                painter = painterResource(type.logoId),
                contentDescription = "",
                contentScale = ContentScale.FillHeight)
        }

        Text(
            text = R.string.mobilepayment_number_title.localized,
            modifier = Modifier
                .padding(
                    start = MaterialTheme.spacing.large,
                    top = MaterialTheme.spacing.small,
                    end = MaterialTheme.spacing.large
                )
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2Regular
        )
        Text(
            text = item.contact.firstAndOrLastName(),
            modifier = Modifier
                .padding(
                    start = MaterialTheme.spacing.large,
                    top = MaterialTheme.spacing.small,
                    end = MaterialTheme.spacing.large
                )
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2Bold
        )
        // titleFirstId is a format string, and the localized titleSecondId text is substituted as
        // its argument.
        Text(
            text = context.getString(type.titleFirstId, type.titleSecondId.localized),
            modifier = Modifier
                .padding(
                    start = MaterialTheme.spacing.large,
                    top = MaterialTheme.spacing.small,
                    end = MaterialTheme.spacing.large
                )
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1Regular.copy(MaterialTheme.colorScheme.appMidGrey)
        )

        // A Spacer has no size of its own, so the top padding alone sets this vertical gap.
        Spacer(Modifier.padding(top = MaterialTheme.spacing.medium))

        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.appBackground).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            TvxDivider(Modifier.fillMaxWidth())

            // The mobile row is drawn only when the contact, its mobile number and its display
            // form are all non-null. The divider below is drawn either way.
            item.contact?.mobile?.getDisplayNumber()?.let{ phoneNumber ->
            Button(modifier = Modifier.fillMaxWidth(),
                onClick = {
                    viewModel.mobilePayment.payment(context, phoneNumber, type)
                },
                colors = ButtonDefaults.textButtonColors(containerColor = MaterialTheme.colorScheme.appBackground)
            ){
                Text(text = phoneNumber, textAlign = TextAlign.Start, modifier = Modifier.fillMaxWidth())}
            }
            TvxDivider(Modifier.fillMaxWidth())

            // The fixed-line row follows the same rule as the mobile row. With neither number, the
            // section is just two dividers.
            item.contact?.fixed?.getDisplayNumber()?.let{ phoneNumber ->
                Button(modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        viewModel.mobilePayment.payment(context, phoneNumber, type)
                    },
                    colors = ButtonDefaults.textButtonColors(containerColor = MaterialTheme.colorScheme.appBackground)
                ){
                    Text(text = phoneNumber, textAlign = TextAlign.Start, modifier = Modifier.fillMaxWidth())}
            }
        }
    }
}

// Setters for state held by CallButton and ContactItem.
internal fun updateCallButtonFlag(state: MutableState<Boolean>, value: Boolean) {
    // These setters only assign the value. Recomposition of readers follows from MutableState, not
    // from anything done here.
    state.value = value
}

internal fun updateCallButtonExtensionState(extensionState: MutableState<ExtensionDTO.ExtensionState?>, value: ExtensionDTO.ExtensionState?) {
    extensionState.value = value
}

private fun updateCallButtonColor(contactItemColor: MutableState<Color>, value: ULong) {
    // The ULong is read as an already packed Compose color value, not as an ARGB Int.
    contactItemColor.value = Color(value)
}

internal fun updateContactItemFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun updateContactItemMenuPosition(callLongPressMenuPos: MutableState<DpOffset>, value: DpOffset) {
    callLongPressMenuPos.value = value
}

private fun updateContactItemMenuSize(callLongPressMenuSize: MutableState<DpSize>, value: DpSize) {
    callLongPressMenuSize.value = value
}
