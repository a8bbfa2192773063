package eu.cybetec.app.data

/** Paginated response wrapper */
data class PaginatedOrders(val data: List<OrderDto> = emptyList())
