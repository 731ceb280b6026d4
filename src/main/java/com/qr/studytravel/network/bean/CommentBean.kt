package com.qr.studytravel.network.bean

// 评论
data class CommentBean(
    val content: String,
    val ctime: String,
    val id: Int,
    var liked: Int,
    val nick_name: String,
    val replies: List<Reply>,
    val uid: Int,
    val user_avatar: Any,
    var zan: Int
)
