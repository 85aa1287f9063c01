/*
 * Companion factory methods return navigation directions, with no arguments, for leaving the home
 * screen toward profile, subscription or server selection. The private constructor keeps callers
 * on these static builders.
 */
package de.blinkt.stellar.ui.stellarhome

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.blinkt.openvpn.R

class StellarHomeFragmentDirections private constructor() {
    companion object {
        fun actionHomeToProfile() : NavDirections =
            ActionOnlyNavDirections(R.id.action_home_to_profile)

        fun actionHomeToSubscription() : NavDirections =
            ActionOnlyNavDirections(R.id.action_home_to_subscription)

        fun actionHomeToSelectServer() : NavDirections =
            ActionOnlyNavDirections(R.id.action_home_to_selectServer)
    }
}
