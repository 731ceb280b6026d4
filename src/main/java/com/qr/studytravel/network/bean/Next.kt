/*
 * Plain data holder pairing an integer id with a title.
 */
package com.qr.studytravel.network.bean

data class Next(
    val id: Int,
    val title: String
)
