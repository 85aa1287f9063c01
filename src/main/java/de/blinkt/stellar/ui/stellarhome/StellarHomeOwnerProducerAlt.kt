/*
 * Calls the given producer and casts its result to ViewModelStoreOwner. A null or non-owner result
 * throws on the cast.
 */
package de.blinkt.stellar.ui.stellarhome

import androidx.lifecycle.ViewModelStoreOwner

class StellarHomeOwnerProducerAlt(
   private val ownerProducer: () -> Any?,
): Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
