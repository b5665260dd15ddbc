/*
 * Keeps a layer's product lists as a mutable, insertion-ordered map from each key to its items,
 * while its JSON form is just the array of keys.
 */
package app.model

import com.appsamurai.storyly.data.managers.product.STRProductItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The product lists of a layer, decoded from a JSON array of keys.
 */
class ProductsHolder(
    val products: MutableMap<ProductListKey, List<STRProductItem>>
) {
    companion object ProductsHolderSerializer : KSerializer<ProductsHolder> {
        private val keysSerializer: KSerializer<List<ProductListKey>> =
            ListSerializer(ProductListKey.serializer())

        /**
         * Reuses the list descriptor's shape under its own name, so the holder reads as a plain
         * JSON array.
         */
        override val descriptor: SerialDescriptor =
            SerialDescriptor("ProductsHolder", keysSerializer.descriptor)

        // Each key starts with an empty list, in array order; attachItems fills the lists later.
        override fun deserialize(decoder: Decoder): ProductsHolder =
            ProductsHolder(decoder.decodeSerializableValue(keysSerializer).associateWithTo(LinkedHashMap()) { emptyList() })

        // Only the keys are written: the items are not part of a layer's JSON.
        override fun serialize(encoder: Encoder, value: ProductsHolder) {
            encoder.encodeSerializableValue(keysSerializer, value.products.keys.toList())
        }
    }
}
