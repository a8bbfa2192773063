/*
 * Holds the data list of sellers from a paged response, empty by default.
 */
package eu.cybetec.app.data

data class PaginatedSellers(val data: List<SellerDto> = emptyList())
