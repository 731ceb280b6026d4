/*
 * Data class in which only url is a var, so it can be reassigned after construction.
 */
package com.qr.studytravel.network.bean

data class UsImg(val alt: String,
                 val id: Int,
                 val media_type: Int,
                 var url: String)
