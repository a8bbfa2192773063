/*
 * Holds the data list of forum topics from a paged response, empty by default.
 */
package eu.cybetec.app.data

data class PaginatedTopics(val data: List<ForumTopicDto> = emptyList())
