package se.valtatix.android.otg.features.settings.mobile.mobiledata

import android.content.Context
import android.telephony.euicc.EuiccManager
import se.valtatix.android.otg.shared.utils.sdkMoreThanOrEqual
import se.valtatix.api.internal.dto.ESimProfileDTO
import se.valtatix.api.internal.dto.ESimProfileState
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.MobileSubscriptionDTO

/** What the user's mobile subscription and phone allow: mobile data settings and eSIM. */
object MobileUtils {

    fun hasAccessToMobileData(subscription: MobileSubscriptionDTO?): Boolean = subscription != null

    /** An eSIM needs a mobile subscription and a phone that takes one (API 28 and an enabled eUICC). */
    fun hasAccessToEsim(context: Context, extension: ExtensionDTO): Boolean =
        extension.mobileSubscription != null && sdkMoreThanOrEqual(28) &&
            (context.getSystemService(Context.EUICC_SERVICE) as? EuiccManager)?.isEnabled == true

    fun containsInstalledESim(subscription: MobileSubscriptionDTO): Boolean =
        subscription.simcards.orEmpty().any { it.esimProfile?.state == ESimProfileState.INSTALLED }

    /** The profile of the newest eSIM of the subscription, or null when it has none. */
    fun getESimProfile(subscription: MobileSubscriptionDTO): ESimProfileDTO? =
        subscription.simcards.orEmpty().lastOrNull { it.esimProfile != null }?.esimProfile

    fun hasActivePlasticSimCard(subscription: MobileSubscriptionDTO): Boolean =
        subscription.simcards.orEmpty().any { it.esimProfile == null && it.active == true }
}
