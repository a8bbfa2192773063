/*
 * Wraps one FarmProfileDto under the data key; data may be null.
 */
package eu.cybetec.app.data

data class FarmProfileEnvelope(
    val data: FarmProfileDto? = null,
)
