package de.blinkt.stellar.dialog

import de.blinkt.openvpn.R

/** Explains the weekly server auto-rotation. "Got it" hands over to the caller and closes the sheet. */
class StellarAutoRotateInfoDialog : InfoSheet(R.string.auto_rotate, R.string.auto_rotate_info, R.string.got_it) {
    companion object {
        fun newInstance(onAction: () -> Unit): StellarAutoRotateInfoDialog {
            return StellarAutoRotateInfoDialog().apply { onButton = onAction }
        }
    }
}
