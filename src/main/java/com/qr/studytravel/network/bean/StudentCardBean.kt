/*
 * Immutable value type for one student card record; the data class supplies equals, hashCode and
 * copy.
 */
package com.qr.studytravel.network.bean

data class StudentCardBean(val IMEI: String,
                           val RFID: String,
                           val ctime: String,
                           val id: Int,
                           val student_name: String,
                           val uid: Int)
