package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key of one product list: its items are looked up by listId, and productId is the key's own
 * product, which attachItems moves to the front.
 */
@Serializable
data class ProductListKey(
    @SerialName("list_id")
    val listId: String,
    @SerialName("product_id")
    val productId: String
)
