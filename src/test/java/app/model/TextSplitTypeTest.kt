/*
 * Checks that TextSplitType round-trips through its labels, and that both it and CtaType decode
 * unknown labels to a fallback instead of throwing.
 */
package app.model

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TextSplitTypeTest {
    @Test
    fun `each constant encodes to its label and decodes back`() {
        TextSplitType.entries.forEach {
            val text = Json.encodeToString(TextSplitType.serializer(), it)
            // The encoded form is the label as a JSON string, quotes included.
            assertEquals("\"${it.label}\"", text)
            assertEquals(it, Json.decodeFromString(TextSplitType.serializer(), text))
        }
    }

    @Test
    fun `an unknown label falls back to the first constant`() {
        assertEquals(TextSplitType.Box, Json.decodeFromString(TextSplitType.serializer(), "\"Word\""))
        assertEquals(CtaType.Sheet, Json.decodeFromString(CtaType, "\"popup\""))
    }
}
