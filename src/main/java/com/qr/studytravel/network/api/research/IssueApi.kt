/*
 * Declares Retrofit suspend endpoints for complaints and help articles; issueList and issueDetails
 * both post to /v2/articles/guides, where the type string selects the article set and an added id
 * narrows it to one entry.
 */
package com.qr.studytravel.network.api.research

import com.qr.studytravel.network.bean.IssueBean
import com.qr.studytravel.network.bean.IssueDetailBean
import com.qr.studytravel.network.bean.ResearchBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IssueApi {
    //todo 建议点踩
    @FormUrlEncoded
    @POST("/v2/complaints/submit")
    suspend fun appeal(@Field("content") content: String): ResearchBean<String>

    //todo 请求数据详情
    @FormUrlEncoded
    @POST("/v2/articles/guides")
    suspend fun issueDetails(@Field("type") type: String, @Field("id") id: Int): ResearchBean<IssueDetailBean>

    //todo 请求数据列表(常见问题和新手指引)
    @FormUrlEncoded
    @POST("/v2/articles/guides")
    suspend fun issueList(@Field("type") type: String): ResearchBean<ArrayList<IssueBean>>


}
