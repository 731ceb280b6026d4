/*
 * Generic page of results: a list of D plus pageindex and pagesize.
 */
package com.qr.studytravel.network.bean

class ResearchArrayOldBean<D> (
    val data_list: List<D>,
    val pageindex: Int,
    val pagesize: Int
)
