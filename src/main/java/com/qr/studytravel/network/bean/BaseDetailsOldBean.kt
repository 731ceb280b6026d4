/*
 * Pairs one Info object with a list of UsImg entries.
 */
package com.qr.studytravel.network.bean

data class BaseDetailsOldBean(
    val info: Info,
    val us_imgs: List<UsImg>
)
