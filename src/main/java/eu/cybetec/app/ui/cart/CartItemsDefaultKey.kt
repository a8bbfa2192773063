/*
 * A key function that returns null for every item, whatever its value.
 */
package eu.cybetec.app.ui.cart

import kotlin.jvm.internal.Lambda

object CartItemsDefaultKey : Lambda<Void?>(1), Function1<Any?, Void?> {
    override fun invoke(it: Any?): Void? = null
}
