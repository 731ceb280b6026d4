/*
 * Holds one entry: id, uid, text fields, one img and a list of Img.
 */
package com.qr.studytravel.network.bean

data class BasePhotoOldBean(
    val content: String,
    val create_time: String,
    val id: Int,
    val img: String,
    val imgs: List<Img>,
    val title: String,
    val uid: Int
)
