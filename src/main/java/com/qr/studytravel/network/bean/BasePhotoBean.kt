/*
 * Value holder pairing an id with an img string and a name.
 */
package com.qr.studytravel.network.bean

data class BasePhotoBean(
    val id: Int,
    val img: String,
    val name: String
)
