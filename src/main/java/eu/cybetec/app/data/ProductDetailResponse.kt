/*
 * Groups a product with images, reviews and similar products; only product is required.
 */
package eu.cybetec.app.data

data class ProductDetailResponse(
    val product: ProductDto,
    val images: List<ImageDto> = emptyList(),
    val reviews: List<ReviewDto> = emptyList(),
    val similar: List<ProductDto> = emptyList()
)
