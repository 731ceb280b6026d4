/*
 * Plain data holder with an id and tel, img, real_name strings.
 */
package com.qr.studytravel.network.bean

data class Organizer(
    val id: Int,
    val tel: String,
    val img: String,
    val real_name: String
)
