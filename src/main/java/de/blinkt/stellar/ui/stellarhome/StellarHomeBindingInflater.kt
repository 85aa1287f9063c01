/*
 * Wraps the generated FragmentStellarHomeBinding.inflate as a three-argument function value. It
 * can then be passed wherever a function taking a layout inflater, an optional parent and an
 * attach flag is expected.
 */
package de.blinkt.stellar.ui.stellarhome

import android.view.LayoutInflater
import android.view.ViewGroup
import de.blinkt.openvpn.databinding.FragmentStellarHomeBinding

object StellarHomeBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentStellarHomeBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentStellarHomeBinding {
        return FragmentStellarHomeBinding.inflate(inflater, parent, attachToParent)
    }
}
