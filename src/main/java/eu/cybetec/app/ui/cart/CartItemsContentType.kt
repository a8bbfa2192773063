/*
 * Turns a content-type function that takes an item into one that takes an index into a fixed list.
 */
package eu.cybetec.app.ui.cart

import kotlin.jvm.internal.Lambda

class CartItemsContentType(
    private val contentType: Function1<Any?,Any?>,
    private val items: List<Any?>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * The index must be within items, or List.get throws.
     */
    override fun invoke(i: Int): Any? =
            contentType.invoke(items[i])
}
