/*
 * Defines the ways text can be split and stores each as its lowercase label string, so the value
 * round-trips through any kotlinx format as a plain string.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = TextSplitType.Serializer::class)
enum class TextSplitType(val label: String) {
    Box("box"),
    Line("line"),
    Word("word"),
    Letter("letter");

    /**
     * The custom serializer uses the label text rather than the constant name.
     */
    internal object Serializer : KSerializer<TextSplitType> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("AnimatedBy", PrimitiveKind.STRING)

        // Unknown values fall back to Box.
        override fun deserialize(decoder: Decoder): TextSplitType {
            // Matching is exact and case-sensitive, so "Word" or "BOX" decodes to Box.
            return when (decoder.decodeString()) {
                "word" -> Word
                "line" -> Line
                "letter" -> Letter
                else -> Box
            }
        }

        /**
         * Writing the label means each constant decodes back to itself.
         */
        override fun serialize(encoder: Encoder, value: TextSplitType) {
            encoder.encodeString(value.label)
        }
    }
}
