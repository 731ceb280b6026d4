package com.qr.studytravel.network.bean

/**
 * 问题详情数据实体
 */
data class IssueDetailBean(
    val content: String,
    val id: Int,
    val title: String
)
