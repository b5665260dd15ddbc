/*
 * Tests how a product layer decodes from JSON, including defaults, nulls and failures, how its
 * flags, colours and icons read, and how attachItems and getFirstNonEmptyProducts treat its
 * product lists.
 */
package app.model

import app.R
import com.appsamurai.storyly.data.managers.product.STRProductItem
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class StorylyProductLayerItemTest {
    /**
     * Two keys, shoes before hats; s2 is listed second in the shoes items attached below, so its
     * move to the front is visible.
     */
    private val products =
        """"products": [{"list_id": "shoes", "product_id": "s2"}, {"list_id": "hats", "product_id": "h1"}]"""

    private fun decode(text: String) = Json.decodeFromString(StorylyProductLayerItem.serializer(), text)

    /**
     * Extra keys are spliced in after products and must start with a comma; the !! holds because
     * products is never empty here.
     */
    private fun layer(keys: String = "") = decode("{$products$keys}")!!

    private fun items(vararg ids: String) = ids.map(::STRProductItem)

    @Test
    fun `decoding a layer gives each key its value`() {
        val layer = layer(""", "p_b_text": "Buy now", "p_b_icon": "cart", "max_v": 2, "s_message": "Done", "t_text": "Sum"""")
        // Keys keep their JSON order, each with an empty list until items are attached.
        assertEquals(listOf(ProductListKey("shoes", "s2") to items(), ProductListKey("hats", "h1") to items()), layer.products.toList())
        assertEquals(listOf("Buy now", "cart", "Done", "Sum"),
            listOf(layer.bottomSheetPurchaseButtonText, layer.bottomSheetPurchaseButtonIcon, layer.successMessage, layer.totalText))
        assertEquals(2, layer.bottomSheetMaxVariantCount)
    }

    @Test
    fun `a missing or null key takes its default`() {
        val layer = layer()
        // Explicit nulls must give the same layer as missing keys.
        assertEquals(layer, layer(""", "cta_t": null, "p_b_text": null, "p_b_bg_color": null, "p_q_v": null, "max_v": null"""))
        assertEquals(CtaType.Sheet, layer.ctaType)
        assertEquals("Add to Cart", layer.bottomSheetPurchaseButtonText)
        assertEquals(Color(0xFF000000.toInt()), layer.bottomSheetPurchaseButtonBgColor)
        assertEquals(Color(0xFFFFFFFF.toInt()), layer.successBackButtonBgColor)
        assertEquals("bag", layer.successCartButtonIcon)
        assertTrue(layer.isBottomSheetQuantityVisible)
        assertEquals(4, layer.bottomSheetMaxVariantCount)
    }

    @Test
    fun `a layer without products or with an empty list of them is null`() {
        // The result is null whether products is absent, null or an empty array.
        assertNull(decode("{}"))
        assertNull(decode("""{"products": null}"""))
        assertNull(decode("""{"products": []}"""))
    }

    @Test
    fun `a JSON element that is not an object, or products of the wrong shape, throw`() {
        // Unlike an empty list, a wrong shape is an error rather than null.
        assertThrows<Exception> { decode("[]") }
        assertThrows<Exception> { decode("""{"products": {"list_id": "shoes"}}""") }
        assertThrows<Exception> { decode("""{"products": ["shoes"]}""") }
    }

    @Test
    fun `a visibility flag hides only when it is false`() {
        // Only a JSON false hides; the string "no" and the number 0 still count as visible.
        val layer = layer(""", "p_b_icon_v": false, "p_q_v": true, "p_d_v": "no", "s_icon_v": 0""")
        assertFalse(layer.isBottomSheetPurchaseButtonIconVisible)
        assertTrue(layer.isBottomSheetQuantityVisible)
        assertTrue(layer.isBottomSheetDescriptionVisible)
        assertTrue(layer.isSuccessIconVisible)
    }

    @Test
    fun `a colour is opaque as #RRGGBB and keeps its alpha as #AARRGGBB`() {
        val layer = layer(""", "p_b_bg_color": "#FF5722", "s_b_back_bg_color": "#80FFFFFF"""")
        assertEquals(Color(0xFFFF5722.toInt()), layer.bottomSheetPurchaseButtonBgColor)
        assertEquals(Color(0x80FFFFFF.toInt()), layer.successBackButtonBgColor)
    }

    @Test
    fun `iconResourceId maps cart and purse, and anything else to bag`() {
        val layer = layer()
        assertEquals(R.drawable.str_ic_cart, layer.iconResourceId("cart"))
        assertEquals(R.drawable.str_ic_purse, layer.iconResourceId("purse"))
        // An empty name falls back to the bag default.
        assertEquals(R.drawable.str_ic_bag, layer.iconResourceId(""))
    }

    @Test
    fun `attachItems puts each list's items under its key, the key's own product first`() {
        val layer = layer()
        layer.attachItems(mapOf("shoes" to items("s1", "s2", "s3")))
        // Key s2 is found at index 1 of s1, s2, s3 and moved to the front, giving s2, s1, s3.
        assertEquals(items("s2", "s1", "s3"), layer.products[ProductListKey("shoes", "s2")])
    }

    @Test
    fun `attachItems keeps a list with no items and the order without the key's product`() {
        val layer = layer()
        layer.attachItems(mapOf("shoes" to items("s1"), "hats" to items("h3", "h2")))
        // The second call replaces the hats list but leaves shoes, which it does not name, as
        // attached before.
        layer.attachItems(mapOf("hats" to items("h2", "h3")))
        // Neither s2 nor h1 is among its list's items, so each list keeps the order it was given.
        assertEquals(items("s1"), layer.products[ProductListKey("shoes", "s2")])
        assertEquals(items("h2", "h3"), layer.products[ProductListKey("hats", "h1")])
    }

    @Test
    fun `getFirstNonEmptyProducts skips empty lists and is null without items`() {
        val layer = layer()
        // Every list is still empty right after decoding.
        assertNull(layer.getFirstNonEmptyProducts())
        layer.attachItems(mapOf("hats" to items("h1")))
        // The shoes list stays empty and is skipped, even though it comes first.
        assertEquals(items("h1"), layer.getFirstNonEmptyProducts())
    }
}
