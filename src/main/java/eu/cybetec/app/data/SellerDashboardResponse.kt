/*
 * A seller dashboard reply whose stats default to SellerStatsDto().
 */
package eu.cybetec.app.data

data class SellerDashboardResponse(val stats: SellerStatsDto = SellerStatsDto())
