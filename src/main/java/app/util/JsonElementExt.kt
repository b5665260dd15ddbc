/*
 * Narrows a JsonElement to a wanted kind, or to null, for reading optional keys.
 */
package app.util

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// JSON null counts as a missing key, so each of these returns null for it.

fun JsonElement.toJsonElementOrNull(): JsonElement? = takeUnless { it is JsonNull }

/**
 * JsonNull is not a JsonObject, so the cast alone already gives null for it and for arrays.
 */
fun JsonElement.toJsonObjectOrNull(): JsonObject? = this as? JsonObject

// JsonNull is itself a JsonPrimitive, so it is ruled out by name.
fun JsonElement.toJsonPrimitiveOrNull(): JsonPrimitive? = takeUnless { it is JsonNull } as? JsonPrimitive
