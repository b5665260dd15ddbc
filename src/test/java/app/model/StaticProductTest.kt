/*
 * Checks that a StaticProduct decoded from JSON that leaves out keys equals one built from only
 * the three values given.
 */
package app.model

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StaticProductTest {
    @Test
    fun `keys that are missing decode to null`() {
        val product = Json.decodeFromString(StaticProduct.serializer(), """{"title": "Shoe", "sales_price": "9", "image_urls": ["a"]}""")
        assertEquals(StaticProduct(title = "Shoe", salesPrice = "9", imageUrls = listOf("a")), product)
    }
}
