/*
 * Plain data holder pairing an alt string with a url string.
 */
package com.qr.studytravel.network.bean

data class PhotosBean(
    val alt: String,
    val url: String
)
