/*
 * A reply that may carry only an optional message text.
 */
package eu.cybetec.app.data

data class SimpleMessage(val message: String? = null)
