/*
 * Immutable value holder with String fields, two Int fields fensi and guanzhu, and uid.
 */
package com.qr.studytravel.network.bean

data class Info(
    val addr: String,
    val content: String,
    val fensi: Int,
    val guanzhu: Int,
    val img: String,
    val tel: String,
    val title: String,
    val uid: Int
)
