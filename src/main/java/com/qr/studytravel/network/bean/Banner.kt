/*
 * Value holder of alt and url strings, compared field by field.
 */
package com.qr.studytravel.network.bean

data class Banner(
    val alt: String,
    val url: String
)
