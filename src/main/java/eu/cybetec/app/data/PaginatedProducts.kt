/*
 * Holds the data list of products from a paged response, empty by default.
 */
package eu.cybetec.app.data

data class PaginatedProducts(val data: List<ProductDto> = emptyList())
