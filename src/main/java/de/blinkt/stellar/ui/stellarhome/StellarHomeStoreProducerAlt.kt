/*
 * Fetches the ViewModelStore from the lazily held owner. The first call forces the lazy, so the
 * owner is created then, not at construction.
 */
package de.blinkt.stellar.ui.stellarhome

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class StellarHomeStoreProducerAlt(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
