/*
 * Offers one static builder for the profile screen's navigation to subscription, with no
 * arguments. The private constructor blocks instantiation.
 */
package de.blinkt.stellar.ui.stellarprofile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.blinkt.openvpn.R

class StellarProfileFragmentDirections private constructor() {
    companion object {
        fun actionProfileToSubscription() : NavDirections =
            ActionOnlyNavDirections(R.id.action_profile_to_subscription)
    }
}
