/*
 * Value holder of an integer id plus img, title and url strings.
 */
package com.qr.studytravel.network.bean

data class Banner1(
    val id: Int,
    val img: String,
    val title: String,
    val url: String
)
