package eu.cybetec.app.data

/** Property names are the wire names; a null body sends a rating only. */
data class ReviewRequest(
    val product_id: Int,
    val rating: Int,
    val body: String? = null,
)
