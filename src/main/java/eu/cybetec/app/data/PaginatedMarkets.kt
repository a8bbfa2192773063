/*
 * Holds the data list of market events from a paged response, empty by default.
 */
package eu.cybetec.app.data

data class PaginatedMarkets(val data: List<MarketEventDto> = emptyList())
