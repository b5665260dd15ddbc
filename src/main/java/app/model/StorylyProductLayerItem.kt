/*
 * Builds a product-layer model from a JSON object. The companion serializer decodes the "products"
 * holder first and returns null when it yields no products. It then reads a set of short-keyed
 * settings, and each missing or malformed key falls back to a fixed default. After decoding,
 * attachItems swaps in externally supplied product lists, keeping each key's own product first.
 * getFirstNonEmptyProducts and iconResourceId then read the result for display.
 */
package app.model

import app.R
import app.util.toJsonElementOrNull
import app.util.toJsonObjectOrNull
import app.util.toJsonPrimitiveOrNull
import com.appsamurai.storyly.data.managers.product.STRProductItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * The annotation sends decoding through the companion, whose serializer targets the nullable type,
 * so a decoded layer can be null. The products map is mutable so attachItems can replace lists in
 * place.
 */
@Serializable(with = StorylyProductLayerItem.ProductLayerSerializer::class)
data class StorylyProductLayerItem(
    val products: MutableMap<ProductListKey, List<STRProductItem>>,
    val ctaType: CtaType,
    val bottomSheetPurchaseButtonText: String,
    val bottomSheetPurchaseButtonBgColor: Color,
    val bottomSheetPurchaseButtonTextColor: Color,
    val isBottomSheetPurchaseButtonIconVisible: Boolean,
    val bottomSheetPurchaseButtonIcon: String,
    val isBottomSheetQuantityVisible: Boolean,
    val isBottomSheetDescriptionVisible: Boolean,
    val isBottomSheetSalesPriceVisible: Boolean,
    val isBottomSheetPriceVisible: Boolean,
    val bottomSheetMaxVariantCount: Int,
    val bottomSheetDescriptionTitle: String,
    val successButtonCartText: String,
    val successButtonBackText: String,
    val successMessage: String,
    val isSuccessIconVisible: Boolean,
    val successCartButtonBgColor: Color,
    val successCartButtonTextColor: Color,
    val isSuccessCartButtonIconVisible: Boolean,
    val successCartButtonIcon: String,
    val successBackButtonTextColor: Color,
    val successBackButtonBgColor: Color,

    val checkoutButtonText: String,
    val totalText: String,
) {

    /**
     * Only "cart" and "purse" are matched; any other string, including the "bag" default set
     * during decoding, falls through to the bag drawable.
     */
    fun iconResourceId(icon: String): Int {
        return when(icon) {
            "cart" -> R.drawable.str_ic_cart
            "purse" -> R.drawable.str_ic_purse
            else-> R.drawable.str_ic_bag
        }
    }

    // Replaces each key's list with the given items, moving the key's own product to the front
    fun attachItems(items: Map<String, List<STRProductItem>>) {
        products.keys.forEach { key ->
            val listItems = items[key.listId]?.toMutableList() ?: return@forEach
            // Only the first item with the key's productId is looked up; later duplicates keep
            // their positions.
            val matchIndex = listItems.indexOfFirst { it.productId == key.productId }
            if (matchIndex != -1) {
                // Example: list [A, B, C] with productId C gives matchIndex 2, so C is removed and
                // reinserted at 0, giving [C, A, B]. With no match (-1) the order is kept.
                listItems.add(0, listItems.removeAt(matchIndex))
            }
            // Only values of existing keys are reassigned, so the key set stays the same while it
            // is being iterated.
            products[key] = listItems
        }
    }

    /**
     * Follows the map's iteration order and returns null when the map is empty or every list is
     * empty.
     */
    fun getFirstNonEmptyProducts() = products.values.firstOrNull { it.isNotEmpty() }

    companion object ProductLayerSerializer : KSerializer<StorylyProductLayerItem?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("StorylyProductLayer", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): StorylyProductLayerItem? {
            // Decoding works only with the JSON format; any other decoder throws at once.
            val jsonDecoder = decoder as? JsonDecoder ?: throw Exception(
                "StorylyProductLayer Deserialize Exception: No JsonDecoder found"
            )
            // A top-level element that is not a JSON object also throws, instead of producing
            // null.
            val jsonObject = jsonDecoder.decodeJsonElement().toJsonObjectOrNull()
                ?: throw Exception("StorylyProductLayer Deserialize Exception: No jsonObject found")


            // The nested holder is decoded with the same Json instance, so its configuration also
            // applies to the product lists.
            val productsHolder = jsonObject["products"]
                ?.toJsonElementOrNull()?.let { jsonDecoder.json.decodeFromJsonElement(ProductsHolder, it) }

            val products = productsHolder?.products
            // An absent "products" key, a null holder or an empty map all make the whole layer
            // null, and no other setting is read.
            if (products.isNullOrEmpty()) {
                return null
            }
            // A missing or non-primitive "cta_t" falls back to CtaType.Sheet.
            val ctaType = jsonObject["cta_t"]?.toJsonPrimitiveOrNull()
                ?.let { jsonDecoder.json.decodeFromJsonElement(CtaType, it) } ?: CtaType.Sheet
            val bottomSheetPurchaseButtonText =
                jsonObject["p_b_text"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "Add to Cart"
            // toInt keeps the ARGB bits, so 0xFF000000 becomes -16777216 (opaque black). The
            // purchase button therefore defaults to black background with white text.
            val bottomSheetPurchaseButtonBgColor =
                jsonObject["p_b_bg_color"]?.toJsonPrimitiveOrNull()
                    ?.let { jsonDecoder.json.decodeFromJsonElement(Color, it) }
                    ?: Color(0xFF000000.toInt())
            val bottomSheetPurchaseButtonTextColor =
                jsonObject["p_b_text_color"]?.toJsonPrimitiveOrNull()
                    ?.let { jsonDecoder.json.decodeFromJsonElement(Color, it) }
                    ?: Color(0xFFFFFFFF.toInt())
            // The comparison with false makes a missing key, a non-boolean value or true all count
            // as visible. Only an explicit false hides the icon. The same rule applies to every
            // visibility flag below.
            val isBottomSheetPurchaseButtonIconVisible =
                jsonObject["p_b_icon_v"]?.toJsonPrimitiveOrNull()?.booleanOrNull != false
            val bottomSheetPurchaseButtonIcon =
                jsonObject["p_b_icon"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "bag"
            val isBottomSheetQuantityVisible =
                jsonObject["p_q_v"]?.toJsonPrimitiveOrNull()?.booleanOrNull != false
            val isBottomSheetDescriptionVisible =
                jsonObject["p_d_v"]?.toJsonPrimitiveOrNull()?.booleanOrNull != false
            val isBottomSheetSalesPriceVisible =
                jsonObject["p_sp_v"]?.toJsonPrimitiveOrNull()?.booleanOrNull != false

            val isBottomSheetPriceVisible =
                jsonObject["p_p_v"]?.toJsonPrimitiveOrNull()?.booleanOrNull != false
            // A missing or non-integer "max_v" gives 4. The value is taken as is, with no range
            // check.
            val bottomSheetMaxVariantCount =
                jsonObject["max_v"]?.toJsonPrimitiveOrNull()?.intOrNull ?: 4
            val bottomSheetDescriptionTitle =
                jsonObject["p_d_title"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "description"


            // The success-screen texts fall back to fixed English strings when their keys are
            // absent or not strings.
            val successButtonCartText =
                jsonObject["s_b_cart_text"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "Go to Cart"
            val successButtonBackText =
                jsonObject["s_b_back_text"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "Continue with Stories"
            val successMessage =
                jsonObject["s_message"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "Added to your Cart successfully"
            val isSuccessIconVisible = jsonObject["s_icon_v"]?.toJsonPrimitiveOrNull()?.booleanOrNull != false
            // The cart button on the success screen gets the same black-on-white defaults as the
            // purchase button.
            val successCartButtonBgColor =
                jsonObject["s_b_cart_bg_color"]?.toJsonPrimitiveOrNull()
                    ?.let { jsonDecoder.json.decodeFromJsonElement(Color, it) }
                    ?: Color(0xFF000000.toInt())
            val successCartButtonTextColor =
                jsonObject["s_b_cart_text_color"]?.toJsonPrimitiveOrNull()
                    ?.let { jsonDecoder.json.decodeFromJsonElement(Color, it) }
                    ?: Color(0xFFFFFFFF.toInt())
            val isSuccessCartButtonIconVisible =
                jsonObject["s_b_cart_icon_v"]?.toJsonPrimitiveOrNull()?.booleanOrNull != false
            val successCartButtonIcon =
                jsonObject["s_b_cart_icon"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "bag"
            // The back button's defaults are the reverse of the cart button's: black text on a
            // white background.
            val successBackButtonTextColor =
                jsonObject["s_b_back_text_color"]?.toJsonPrimitiveOrNull()
                    ?.let { jsonDecoder.json.decodeFromJsonElement(Color, it) }
                    ?: Color(0xFF000000.toInt())
            val successBackButtonBgColor =
                jsonObject["s_b_back_bg_color"]?.toJsonPrimitiveOrNull()
                    ?.let { jsonDecoder.json.decodeFromJsonElement(Color, it) }
                    ?: Color(0xFFFFFFFF.toInt())
            val checkoutButtonText =
                jsonObject["checkout_b_text"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "Go to Checkout"
            val totalText = jsonObject["t_text"]?.toJsonPrimitiveOrNull()?.contentOrNull ?: "Total"

            // Every field is passed by name, so adding a constructor parameter needs a matching
            // read and default above.
            return StorylyProductLayerItem(
                products = products,
                ctaType = ctaType,
                bottomSheetPurchaseButtonText = bottomSheetPurchaseButtonText,
                bottomSheetPurchaseButtonBgColor = bottomSheetPurchaseButtonBgColor,
                bottomSheetPurchaseButtonTextColor = bottomSheetPurchaseButtonTextColor,
                isBottomSheetPurchaseButtonIconVisible = isBottomSheetPurchaseButtonIconVisible,
                bottomSheetPurchaseButtonIcon = bottomSheetPurchaseButtonIcon,
                isBottomSheetQuantityVisible = isBottomSheetQuantityVisible,
                isBottomSheetDescriptionVisible = isBottomSheetDescriptionVisible,
                isBottomSheetSalesPriceVisible = isBottomSheetSalesPriceVisible,
                isBottomSheetPriceVisible = isBottomSheetPriceVisible,
                bottomSheetMaxVariantCount = bottomSheetMaxVariantCount,
                bottomSheetDescriptionTitle = bottomSheetDescriptionTitle,
                successButtonCartText = successButtonCartText,
                successButtonBackText = successButtonBackText,
                successMessage = successMessage,
                isSuccessIconVisible = isSuccessIconVisible,
                successCartButtonBgColor = successCartButtonBgColor,
                successCartButtonTextColor = successCartButtonTextColor,
                isSuccessCartButtonIconVisible = isSuccessCartButtonIconVisible,
                successCartButtonIcon = successCartButtonIcon,
                successBackButtonTextColor = successBackButtonTextColor,
                successBackButtonBgColor = successBackButtonBgColor,

                checkoutButtonText = checkoutButtonText,
                totalText = totalText,
            )
        }

        override fun serialize(encoder: Encoder, value: StorylyProductLayerItem?) {

        }

    }

}
