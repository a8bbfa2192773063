/*
 * Holds a single image address as the string url.
 */
package eu.cybetec.app.data

data class ImageDto(val url: String)
