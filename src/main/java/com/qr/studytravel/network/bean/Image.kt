/*
 * Holds an image entry; alt is typed Any, accepting any non-null value.
 */
package com.qr.studytravel.network.bean

data class Image(
    val alt: Any,
    val id: Int,
    val sort_key: Int,
    val url: String
)
