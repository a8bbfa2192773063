package eu.cybetec.app.data

/** An approved review; author is the reviewer's display name. */
data class ReviewDto(
    val author: String? = null,
    val rating: Int,
    val body: String? = null,
)
