package de.blinkt.stellar.ui.stellarhome

/**
 * A purchase the store completed but the backend did not accept: the user is told it failed.
 */
internal fun recoverPurchase(fragment: StellarHomeFragment) {
    PurchaseFailedAlert(fragment).run()
}
