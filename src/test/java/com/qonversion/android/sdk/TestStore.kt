package com.qonversion.android.sdk

import com.qonversion.android.sdk.dto.products.QProduct

/**
 * Test code only: opens the billing stand-in's store (paid) or closes it again (unpaid), and
 * answers, as the store would, which product a transaction sold.
 */
object TestStore {
    fun open(vararg products: QProduct) {
        Qonversion.paidCatalogue = products.associateBy { it.qonversionID }
    }

    fun close() {
        Qonversion.paidCatalogue = null
    }

    fun productSold(transactionId: String): String? = Qonversion.sold[transactionId]
}
