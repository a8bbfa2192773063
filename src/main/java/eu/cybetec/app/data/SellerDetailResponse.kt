/*
 * One seller with their products; products default to an empty list.
 */
package eu.cybetec.app.data

data class SellerDetailResponse(
    val seller: SellerDto,
    val products: List<ProductDto> = emptyList(),
)
