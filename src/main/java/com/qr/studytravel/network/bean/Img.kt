/*
 * Holds an image entry whose alt is a String, plus an Int media_type.
 */
package com.qr.studytravel.network.bean

data class Img(
    val alt: String,
    val f_id: Int,
    val id: Int,
    val media_type: Int,
    val url: String
)
