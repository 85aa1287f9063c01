/*
 * Shows a fixed error alert about a failed purchase. requireActivity throws if the fragment is not
 * attached to an activity.
 */
package de.blinkt.stellar.ui.stellarhome

import de.blinkt.stellar.dialog.DialogUtil

internal class PurchaseFailedAlert(
    private val fragment: StellarHomeFragment
) {
    fun run() {
        DialogUtil.showErrorAlert(
            fragment.requireActivity(),
            "Failed to purchase."
        )
    }
}
