/*
 * Immutable value holding a card's binding and device fields; activateTime and createTime are
 * Long, bindStatus is Int.
 */
package com.qr.studytravel.network.bean

data class JMiStudentCard(
    val activateTime: Long,
    val bindStatus: Int,
    val bindingStuName: String,
    val createTime: Long,
    val deviceType: String,
    val imei: String,
    val sim: String,
    val userName: String
)
