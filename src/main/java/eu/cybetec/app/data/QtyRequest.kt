/*
 * Carries one quantity value as a single-field data object.
 */
package eu.cybetec.app.data

data class QtyRequest(val quantity: Int)
