/*
 * Picks the ViewModelProvider.Factory, in the same way as StellarHomeFactoryProducer. The owner's
 * default factory comes first, then the fragment's.
 */
package de.blinkt.stellar.ui.stellarhome

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class StellarHomeFactoryProducerAlt(
     private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The lazy owner is resolved here on the first call, so it is only looked up once a
        // factory is needed.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
