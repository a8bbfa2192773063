/*
 * Received and sent inbox message lists, each defaulting to empty instead of null.
 */
package eu.cybetec.app.data

data class InboxResponse(
    val received: List<InboxMessageDto> = emptyList(),
    val sent: List<InboxMessageDto> = emptyList(),
)
