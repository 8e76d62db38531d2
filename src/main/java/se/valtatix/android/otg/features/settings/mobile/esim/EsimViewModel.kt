package se.valtatix.android.otg.features.settings.mobile.esim

import android.app.PendingIntent
import android.content.Context
import android.telephony.euicc.DownloadableSubscription
import android.telephony.euicc.EuiccManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.mobile.mobiledata.MobileUtils
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.api.internal.dto.ESimProfileState
import se.valtatix.api.internal.dto.MobileSubscriptionDTO

/**
 * The user's eSIM: ordering one (the server adds it to the mobile subscription, released for
 * download), then downloading its profile to the phone through the EuiccManager.
 */
class EsimViewModel(private val logger: Logger) : ViewModel() {

    enum class UIState { INSTALL_FINISHED, PENDING, CAN_ORDER, NONE }

    enum class ErrorType { INSTALLATION, GENERAL }

    val actionDownloadSubscription = "se.valtatix.android.otg.ACTION_DOWNLOAD_SUBSCRIPTION"

    var mobileSubscription: MobileSubscriptionDTO =
        ValtatixApplication.loggedInExtension?.mobileSubscription ?: MobileSubscriptionDTO()

    var euiccManager: EuiccManager? = null
    var callbackIntent: PendingIntent? = null
    var downloadableSubscription: DownloadableSubscription? = null

    var installationSuccess by mutableStateOf(false)
    var downloadEsimOngoing by mutableStateOf(false)
    var hasRegisteredReceiver = false
    var orderEsimRequestOngoing by mutableStateOf(false)
    var error by mutableStateOf("")

    private var profileState by mutableStateOf(UIState.NONE)

    /** The profile download has finished; else what the subscription's eSIM allows. */
    val state: UIState
        get() = if (installationSuccess) UIState.INSTALL_FINISHED else profileState

    val pinCode: String?
        get() = MobileUtils.getESimProfile(mobileSubscription)?.pin

    val activationCode: String?
        get() = MobileUtils.getESimProfile(mobileSubscription)?.activationCode

    val phoneHasOtherSim: Boolean
        get() = MobileUtils.hasActivePlasticSimCard(mobileSubscription)

    val showConfirmDialog: MutableState<Boolean> = mutableStateOf(false)

    /** The user confirmed the install: the profile is downloaded; the result comes to callbackIntent. */
    val onUserConfirmation: () -> Unit = {
        showConfirmDialog.value = false
        downloadEsimOngoing = true
        try {
            euiccManager = ValtatixApplication.appContext.getSystemService(Context.EUICC_SERVICE) as EuiccManager
            euiccManager!!.downloadSubscription(downloadableSubscription, true, callbackIntent)
        } catch (e: Exception) {
            logger.warn("eSIM download not started", e)
            displayError(ErrorType.GENERAL)
            downloadEsimOngoing = false
        }
    }

    val onUserCancel: () -> Unit = { showConfirmDialog.value = false }

    /** No eSIM yet: one can be ordered; one released by the operator: its profile can be downloaded. */
    fun setState(context: Context) {
        val extension = ValtatixApplication.loggedInExtension
        val profile = MobileUtils.getESimProfile(mobileSubscription)
        profileState = when {
            extension == null || !MobileUtils.hasAccessToEsim(context, extension) -> UIState.NONE
            profile == null -> UIState.CAN_ORDER
            profile.state == ESimProfileState.RELEASED -> UIState.PENDING
            else -> UIState.NONE
        }
    }

    /** Fetches the user's extension again for the subscription's SIM cards as the server has them. */
    fun refreshMobileSubscription() {
        val key = ValtatixApplication.loggedInKey ?: return
        val repository = ExtensionsRepository(logger)
        viewModelScope.launch {
            repository.request(repository.getExtension(key), successHandler = { (extension, fromServer) ->
                val subscription = extension?.mobileSubscription
                if (fromServer && subscription != null) {
                    ValtatixApplication.loggedInExtension?.mobileSubscription = subscription
                    mobileSubscription = subscription
                    setState(ValtatixApplication.appContext)
                }
            })
        }
    }

    /** Asks the server for an eSIM; the SIM card it returns is added to the subscription. */
    fun orderEsim() {
        orderEsimRequestOngoing = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) { runCatching { ValtatixApplication.apiClient.orderEsim() } }
                .onSuccess(SimCardOrderedHandler(this@EsimViewModel))
                .onFailure {
                    orderEsimRequestOngoing = false
                    SubscriberErrorHandler.handleThrowable(ValtatixApplication.appContext, logger, it)
                    displayError(ErrorType.GENERAL)
                }
        }
    }

    fun displayError(type: ErrorType) {
        error = when (type) {
            ErrorType.INSTALLATION -> R.string.esim_error_installation.localized
            ErrorType.GENERAL -> R.string.esim_error_general.localized
        }
    }
}

@Suppress("UNCHECKED_CAST")
class EsimViewModelFactory(private val logger: Logger) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EsimViewModel(logger) as T
}

/** The PIN row only shows the code the phone asks for while installing. */
fun pinRowClick() {}

fun onErrorBoxClick(viewModel: EsimViewModel) {
    viewModel.error = ""
}

fun onOrderEsimClick(viewModel: EsimViewModel) {
    viewModel.orderEsim()
}
