package de.blinkt.stellar.ui.stellarsubscription.subscribe

import com.qonversion.android.sdk.dto.products.QProduct

/**
 * One plan on sale: the billing product id, the row's title and description, and the product
 * that is bought.
 */
data class Packages(
    val id: String,
    val title: String,
    val description: String,
    val product: QProduct
)
