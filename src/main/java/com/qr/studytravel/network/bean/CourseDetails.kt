/*
 * Holds one course record as read-only properties: a list of Banner entries, two Int period
 * counts, two Double prices and many string and Int fields.
 */
package com.qr.studytravel.network.bean

/**
 * As a data class, equals and hashCode are generated over all 25 constructor properties.
 */
data class CourseDetails(
    val addr: String,
    val banner: List<Banner>,
    val bv: Int,
    val favorite: Int,
    val grade: Int,
    val id: Int,
    val img: String,
    val kcjs: String,
    val period_day: Int,
    val period_night: Int,
    val price: Double,
    val publish_id: Int,
    val pv: Int,
    val sale_price: Double,
    val star_num: Int,
    val sv: Int,
    val time_des: String,
    val title: String,
    val travel_id: Int,
    val travel_name: String,
    val travel_type: Int,
    val uid: String,
    val uname: String,
    val utype: String,
    val wxtx: String
)
