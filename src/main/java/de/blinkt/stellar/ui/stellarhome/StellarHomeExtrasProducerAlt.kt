/*
 * Supplies CreationExtras for building a view model, with the same order as
 * StellarHomeExtrasProducer: the given producer, then the owner's defaults, then empty extras.
 */
package de.blinkt.stellar.ui.stellarhome

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class StellarHomeExtrasProducerAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A missing producer or a null result from it falls through to the owner lookup below.
        extrasProducer?.invoke()?.let { return it }
        val owner = ownerDelegate.value
        // An owner that is only a ViewModelStoreOwner offers no defaults, so the result is
        // CreationExtras.Empty.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
