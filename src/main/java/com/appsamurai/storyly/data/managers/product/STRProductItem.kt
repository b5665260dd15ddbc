package com.appsamurai.storyly.data.managers.product

/**
 * One product that a product list holds; attachItems matches it to a key by productId.
 */
data class STRProductItem(
    val productId: String
)
