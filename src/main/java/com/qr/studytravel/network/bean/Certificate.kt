package com.qr.studytravel.network.bean

/**
 * 描述 : 证书实体
 */
data class Certificate(
    val alt: String,
    val url: String
)
