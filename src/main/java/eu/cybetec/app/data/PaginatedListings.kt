/*
 * Holds the data list of listings from a paged response, empty by default.
 */
package eu.cybetec.app.data

data class PaginatedListings(val data: List<ListingDto> = emptyList())
