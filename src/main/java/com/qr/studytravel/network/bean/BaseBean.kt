/*
 * Value record of an integer id, two integer totals and four string fields.
 */
package com.qr.studytravel.network.bean

data class BaseBean(
    val addr: String,
    val id: Int,
    val img: String,
    val real_name: String,
    val rz_quality: String,
    val total_comments: Int,
    val total_complaint: Int
)
