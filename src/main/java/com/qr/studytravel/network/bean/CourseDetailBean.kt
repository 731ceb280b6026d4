/*
 * Full course record with a nested image list and organizer; every field is fixed except
 * favorited.
 */
package com.qr.studytravel.network.bean

data class CourseDetailBean(
    val addr: String,
    val grade: String,
    val id: Int,
    val images: List<Image>,
    val organizer: Organizer,
    val period: String,
    val period_day: Int,
    val period_night: Int,
    val publish_id: Int,
    val schedule: String,
    val summary: String,
    val title: String,
    var favorited: Int
)
