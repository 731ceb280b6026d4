/*
 * Immutable data class of four string fields, compared by value.
 */
package com.qr.studytravel.network.bean

data class Team(
        val img: String,
        val name: String,
        val profile: String,
        val title: String
)
