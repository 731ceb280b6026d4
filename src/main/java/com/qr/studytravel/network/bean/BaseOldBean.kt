/*
 * Holds one list of Data entries together with its page index and page size.
 */
package com.qr.studytravel.network.bean

data class BaseOldBean(
    val data_list: List<Data>,
    val pageindex: Int,
    val pagesize: Int
) {
    /**
     * One entry of data_list.
     */
    data class Data(
        val content: String,
        val fen: Int,
        val fensi: Int,
        val guanzhu: Int,
        val id: Int,
        val img: String,
        val logo: String,
        val nick_name: String,
        val uid: Int
    )
}
