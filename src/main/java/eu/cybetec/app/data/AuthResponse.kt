/*
 * Pairs a token string with a UserDto; neither field may be null.
 */
package eu.cybetec.app.data

data class AuthResponse(
    val token: String,
    val user: UserDto,
)
