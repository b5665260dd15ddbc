/*
 * Reads a layer's JSON, prints it, fills its product lists from the arguments, and prints the
 * lists and two icon ids.
 */
package app

import app.model.StorylyProductLayerItem
import com.appsamurai.storyly.data.managers.product.STRProductItem
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Decodes the product layer in the file args[0], attaches the items that the other arguments name
 * as LIST_ID=PRODUCT_ID,PRODUCT_ID,... and prints what the layer holds.
 */
fun main(args: Array<String>) {
    val layer = Json.decodeFromString(StorylyProductLayerItem.serializer(), File(args[0]).readText())
    if (layer == null) {
        println("The layer has no products")
        return
    }
    println(layer)
    layer.attachItems(args.drop(1).associate { arg ->
        val (listId, productIds) = arg.split("=", limit = 2)
        listId to productIds.split(",").map(::STRProductItem)
    })
    println("Products after attachItems: ${layer.products}")
    println("First non-empty products: ${layer.getFirstNonEmptyProducts()}")
    println("Purchase button icon: ${layer.iconResourceId(layer.bottomSheetPurchaseButtonIcon)}")
    println("Success cart button icon: ${layer.iconResourceId(layer.successCartButtonIcon)}")
}
