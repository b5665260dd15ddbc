/*
 * Stores a colour as one ARGB Int and reads and writes it as a hex string.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An ARGB colour; two are equal when their Ints are.
 */
@Serializable(with = Color.ColorSerializer::class)
data class Color(val argb: Int) {

    companion object ColorSerializer : KSerializer<Color> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)

        // Reads "#RRGGBB", which is opaque, or "#AARRGGBB".
        override fun deserialize(decoder: Decoder): Color {
            val hex = decoder.decodeString().removePrefix("#")
            // The hex is parsed as a Long because eight digits with a high alpha overflow Int;
            // toInt keeps the bits, so "80FFFFFF" gives 0x80FFFFFF.
            val argb = hex.toLong(16).toInt()
            // Six digits get full alpha: "FF5722" becomes 0xFFFF5722.
            return Color(if (hex.length == 6) argb or 0xFF000000.toInt() else argb)
        }

        override fun serialize(encoder: Encoder, value: Color) {
            // The output always has eight digits, alpha included, so the text decodes back to the
            // same colour.
            encoder.encodeString("#%08X".format(value.argb))
        }
    }
}
