package de.blinkt.stellar.dialog

import de.blinkt.openvpn.R

/** Explains the Stellar Relay option. "Learn more" hands over to the caller and closes the sheet. */
class StellarRelayInfoDialog : InfoSheet(R.string.stellar_relay, R.string.stellar_relay_info, R.string.learn_more) {
    companion object {
        fun newInstance(onLearnMore: () -> Unit): StellarRelayInfoDialog {
            return StellarRelayInfoDialog().apply { onButton = onLearnMore }
        }
    }
}
