package eu.cybetec.app.ui.product

import androidx.compose.runtime.MutableState
import eu.cybetec.app.data.ProductDetailResponse

// Reads and writes of ProductScreen's states, as its action classes use them.

internal fun setInWishlist(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun ratingOf(state: MutableState<Float>): Float = state.value

internal fun reviewBodyOf(state: MutableState<String>): String = state.value

internal fun setDetail(state: MutableState<ProductDetailResponse?>, value: ProductDetailResponse) { state.value = value }
