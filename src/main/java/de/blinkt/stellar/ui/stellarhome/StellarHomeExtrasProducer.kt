/*
 * Supplies CreationExtras for building a view model. An explicit producer is tried first, then the
 * owner's default extras, and CreationExtras.Empty is the last fallback.
 */
package de.blinkt.stellar.ui.stellarhome

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class StellarHomeExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The explicit producer wins only when it exists and returns non-null; otherwise control
        // falls through to the owner.
        extrasProducer?.invoke()?.let { return it }
        // Reading value forces the lazy owner at this point, on the first call, not at
        // construction.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
