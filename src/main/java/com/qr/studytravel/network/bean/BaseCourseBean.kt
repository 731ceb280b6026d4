package com.qr.studytravel.network.bean

/**
 * @description:基地专属课程
 */
data class BaseCourseBean(
    val id: Int,
    val img: String,
    val title: String
)
