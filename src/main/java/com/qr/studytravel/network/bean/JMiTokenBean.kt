/*
 * Immutable value with access and refresh tokens, account, appKey, Int expiresIn and String time.
 */
package com.qr.studytravel.network.bean

data class JMiTokenBean(
    val accessToken: String,
    val account: String,
    val appKey: String,
    val expiresIn: Int,
    val refreshToken: String,
    val time: String
)
