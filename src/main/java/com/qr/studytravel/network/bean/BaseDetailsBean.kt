/*
 * Groups text fields with lists of Certificate, News, Team and Banner1 entries.
 */
package com.qr.studytravel.network.bean

/**
 * Only summary and img accept null.
 */
data class BaseDetailsBean(
    val addr: String,
    val authentication: String,
    val certificate: List<Certificate>,
    val contact: String,
    val content: String,
    val summary: String?,
    val id: Int,
    val img: String?,
    val news: List<News>,
    val real_name: String,
    val team: List<Team>,
    val banners:List<Banner1>
)
