/*
 * Plain data holder for a reply: content, id, uid, nick_name, to_id, to_nick_name.
 */
package com.qr.studytravel.network.bean

data class Reply(
    val content: String,
    val id: Int,
    val nick_name: String,
    val to_id: Int,
    val to_nick_name: String,
    val uid: Int
)
