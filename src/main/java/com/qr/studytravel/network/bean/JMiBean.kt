package com.qr.studytravel.network.bean

/**
 * 学生卡接口数据实体
 */
data class JMiBean<D>(
    val code: Int,
    val message: String,
    val result: D
)
