package eu.cybetec.app.data

/** Delivery details attached to an order after checkout; property names are the wire names. */
data class UpdateDetailsBody(
    val customer_name: String,
    val customer_phone: String,
    val customer_city: String? = null,
    val customer_address: String? = null,
)
