/*
 * Cart-add body; Moshi writes productId as product_id, and quantity defaults to one.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class AddCartRequest(@Json(name = "product_id") val productId: Int, val quantity: Int = 1)
