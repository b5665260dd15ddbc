/*
 * Maps a CtaType to its JSON label and back, and never fails on an unknown label.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = CtaType.CtaTypeSerializer::class)
enum class CtaType(val label: String) {
    Sheet("sheet");

    /**
     * The companion is itself the serializer, so CtaType can be passed wherever a KSerializer is
     * expected.
     */
    companion object CtaTypeSerializer : KSerializer<CtaType> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("CtaType", PrimitiveKind.STRING)

        // Unknown values fall back to Sheet, as TextSplitType falls back to Box.
        override fun deserialize(decoder: Decoder): CtaType {
            val label = decoder.decodeString()
            // Sheet is the only constant, so every string decodes to Sheet.
            return entries.firstOrNull { it.label == label } ?: Sheet
        }

        override fun serialize(encoder: Encoder, value: CtaType) {
            encoder.encodeString(value.label)
        }
    }
}
