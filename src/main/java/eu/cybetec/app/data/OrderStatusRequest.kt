/*
 * Wraps one status string, the only field in this request body.
 */
package eu.cybetec.app.data

data class OrderStatusRequest(val status: String)
