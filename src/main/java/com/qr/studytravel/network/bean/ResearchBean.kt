package com.qr.studytravel.network.bean

import com.google.gson.annotations.JsonAdapter
import com.qr.studytravel.utils.ListTypeAdapterFactory

/*所有的数据返回都需要填充到这个数据*/
data class ResearchBean<D>(
    val code: Int,
    @JsonAdapter(ListTypeAdapterFactory::class) val data: D,
    val msg: String
)
