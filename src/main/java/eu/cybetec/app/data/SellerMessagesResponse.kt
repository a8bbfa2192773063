/*
 * Holds the list of seller messages under data, empty by default.
 */
package eu.cybetec.app.data

data class SellerMessagesResponse(val data: List<SellerMessageDto> = emptyList())
