/*
 * Immutable pairing of an Int id with a title, compared by value.
 */
package com.qr.studytravel.network.bean

data class IssueBean(
    val id: Int,
    val title: String
)
