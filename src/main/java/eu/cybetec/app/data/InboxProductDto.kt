/*
 * Product summary nested in an inbox message; every field is nullable.
 */
package eu.cybetec.app.data

data class InboxProductDto(
    val id: Int? = null,
    val name: String? = null,
    val slug: String? = null,
)
