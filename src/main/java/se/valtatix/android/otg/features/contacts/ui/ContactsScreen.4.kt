package se.valtatix.android.otg.features.contacts.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.contacts.model.ContactsViewModel
import se.valtatix.android.otg.features.contacts.model.ContactsViewModelFactory
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.TvxBottomSheet
import se.valtatix.android.otg.shared.compose.TvxBottomSheetProperties
import se.valtatix.android.otg.shared.compose.utilcompose.TvxAppResume
import se.valtatix.android.otg.shared.ktextensions.getLocalized
import se.valtatix.android.otg.shared.ktextensions.isNotNullOrEmpty
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.android.otg.shared.utils.CustomerUtils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.view.SearchableDisposeLaunch
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.shared.viewmodels.SearchableViewModel
import se.valtatix.android.otg.theme.getAppIcon

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContactsMoreMenuBottomSheet(
    navHostController: NavHostController,
    viewModel: ContactsViewModel
) {
    val moreMenuSheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // Hides the sheet, then marks it as closed in the view model
    val hideMoreMenuSheet = {
        scope.launch {
            moreMenuSheetState.hide()
        }.invokeOnCompletion {
            viewModel.setMoreMenuBottomSheetVisible(false)
        }
    }

    // The sheet is only composed while the flag is true. Clearing the flag after the hide finishes
    // lets the closing animation complete before the sheet leaves composition.
    if (viewModel.moreMenuBottomSheetVisible) {
        TvxBottomSheet(
            moreMenuSheetState,
            {
                hideMoreMenuSheet()
            },
            null
        ) {
            TvxBottomSheetProperties.row(
                string = R.string.colleagues_invite_external_title.getLocalized(),
                icon = R.drawable.ic_add_white_24dp,
                onClick = {
                    navHostController.navigate(AppDestination.InviteExternal.route)
                    hideMoreMenuSheet()
                })
        }
    }
}

@Composable
fun ContactsScreen(
    navHostController: NavHostController,
    tvxTopAppBarViewModel: TvxTopAppBarViewModel,
    modifier: Modifier,
    snackbarHostState: SnackbarHostState
) {
    val coroutineScope = rememberCoroutineScope()

    val route = AppDestination.Contacts.route
    val viewModel = viewModel<ContactsViewModel>(factory = ContactsViewModelFactory(route.log()))

    TvxAppResume(viewModel.repository, "ContactsScreen")

    // This is computed once while the screen stays in composition, so a change in admin status
    // only appears after the screen is recreated.
    val isAdmin = remember {
        CustomerUtils.isFlowFreeAndAdmin()
    }

    // Handle saved state result
    val saveStateResult =
        navHostController
            .currentBackStackEntry?.savedStateHandle?.getStateFlow("INVITE_EXTRA_NUMBER", "")
            ?.collectAsState("")

    val invitationResult = viewModel.invitationResult
    // Only admins get the more-menu action, which is the only way this screen opens the invite
    // sheet.
    if (isAdmin) {
        tvxTopAppBarViewModel.setRightActions {
            Image(
                painter = painterResource(id = R.drawable.ic_more_vert_white_24dp),
                contentDescription = "",
                modifier = Modifier
                    .size(48.dp)
                    .clickable(onClick = {
                        viewModel.setMoreMenuBottomSheetVisible(true)
                    }),
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.getAppIcon())
            )
        }
    }

    SearchableDisposeLaunch(
        {
            // If there is no current back stack entry, the state is null and no invite is
            // attempted.
            saveStateResult?.value?.let { invitedNumber ->
                if (invitedNumber.isNotNullOrEmpty()) {
                    // The key is removed before inviting so that if this block runs again, it
                    // reads an empty value and does not send a second invite for the same number.
                    navHostController.currentBackStackEntry?.savedStateHandle?.remove<String>(
                        key = "INVITE_EXTRA_NUMBER"
                    )
                    invitedNumber.let {
                        viewModel.invite(it)
                    }
                }
            }
        }, viewModel as SearchableViewModel<BaseRepository>
    )
    // Resetting the result before showing the snackbar consumes it, so later recompositions do not
    // show the same snackbar again.
    invitationResult.value?.let {
        viewModel.invitationResult.value = null
        coroutineScope.launch {
            snackbarHostState
                .showSnackbar(
                    message = when (it) {
                        true -> R.string.flow_invite_sent.getLocalized()
                        false -> R.string.could_not_send_flow_invite.getLocalized()
                    },
                    duration = SnackbarDuration.Short
                )
        }
    }

    ContactsContent(modifier, viewModel, navHostController)

    ContactsMoreMenuBottomSheet(navHostController, viewModel)
}
