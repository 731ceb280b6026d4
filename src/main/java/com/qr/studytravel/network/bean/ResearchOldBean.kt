/*
 * Generic response wrapper with err_code and err_msg; either data slot may be null.
 */
package com.qr.studytravel.network.bean

data class ResearchOldBean<D> (
    val err_code: Int,
    val err_msg: String,
    val data_array: D?,
    val data_single:D?
)
