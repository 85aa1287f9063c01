/*
 * Returns the same fragment instance it was built with, on every call, as a function value.
 */
package de.blinkt.stellar.ui.stellarhome

import androidx.fragment.app.Fragment

class StellarHomeFragmentProducer(
    private val fragment: Fragment,
): Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
