/*
 * An author record whose id and name may each be absent and default to null.
 */
package eu.cybetec.app.data

data class AuthorDto(
    val id: Int? = null,
    val name: String? = null,
)
