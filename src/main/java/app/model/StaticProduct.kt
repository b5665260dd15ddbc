/*
 * Holds the optional fields of a static product, each null when missing from the serialized input.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name identifies this class, and the snake_case keys fill salesPrice and
 * imageUrls.
 */
@Serializable
@SerialName("com.appsamurai.storyly.data.StaticProduct")
internal data class StaticProduct(
    val title: String? = null,
    val price: String? = null,
    @SerialName("sales_price")
    val salesPrice: String? = null,
    val url: String? = null,
    @SerialName("image_urls")
    val imageUrls: List<String>? = null
)
