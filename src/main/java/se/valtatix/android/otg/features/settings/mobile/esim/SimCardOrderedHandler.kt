/*
 * Handles a newly ordered SIM card by clearing the model's ongoing-order flag, adding the card to
 * the subscription's card list (creating the list if null), then rebuilding the model state.
 */
package se.valtatix.android.otg.features.settings.mobile.esim

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.SimCardDTO

internal class SimCardOrderedHandler(

    private val model: EsimViewModel

    ) : (SimCardDTO) -> Unit {
    override fun invoke(simcard: SimCardDTO) {
        model.orderEsimRequestOngoing = false
        if (model.mobileSubscription.simcards != null) {
            model.mobileSubscription.simcards.add(simcard)
        } else {
            model.mobileSubscription.simcards = mutableListOf<SimCardDTO>()
            model.mobileSubscription.simcards.add(simcard)
        }

        // The !! throws if no application context is available.
        model.setState(ValtatixApplication.getAppContext()!!)
    }
}
