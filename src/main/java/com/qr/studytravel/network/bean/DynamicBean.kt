/*
 * Holds one record of a title, content, Int counters and a nested Next value.
 */
package com.qr.studytravel.network.bean

data class DynamicBean(
    val content: String,
    val create_time: String,
    val id: Int,
    val liked: Int,
    val next: Next,
    val pv: Int,
    val reply: Int,
    val title: String,
    val uid: Int,
    val zan: Int
)
