/*
 * Wraps the sellers list under the key data, and that list is empty when the key is missing.
 */
package eu.cybetec.app.data

data class NearbySellersResponse(
    val data: List<SellerDto> = emptyList(),
)
