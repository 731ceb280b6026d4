/*
 * Immutable course summary holding the price as text plus the publisher's id, name and image.
 */
package com.qr.studytravel.network.bean

data class CourseBean(
    val addr: String,
    val id: Int,
    val img: String,
    val publish_id: Int,
    val publish_name: String,
    val publish_img: String,
    val sale_price: String,
    val title: String
)
