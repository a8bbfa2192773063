/*
 * Turns a key function that takes an item into one that takes an index into a fixed list.
 */
package eu.cybetec.app.ui.cart

import kotlin.jvm.internal.Lambda

class CartItemsKey(
    private val key: Function1<Any?,Any>,
    private val items: List<Any?>,
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * Looks up items[i], then applies key to it. An out-of-range index throws.
     */
    override fun invoke(i: Int): Any =
            key.invoke(items[i])
}
