/*
 * Declares Retrofit suspend endpoints for listing, binding, unbinding and editing student cards.
 * Only list sends a token, and it sends it as a form field; bind can omit RFID by passing null,
 * while edit requires it.
 */
package com.qr.studytravel.network.api.research

import com.qr.studytravel.network.bean.ResearchBean
import com.qr.studytravel.network.bean.StudentCardBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * delete takes the card id as a String, unlike the Int ids used in the other research APIs.
 */
interface StudentCardApi {
  //todo 查询学生卡列表
  @FormUrlEncoded
  @POST("v2/student_card/search")
  suspend fun list(@Field("token") token: String): ResearchBean<List<StudentCardBean>>

  //todo 绑定学生卡
  @FormUrlEncoded
  @POST("v2/student_card/bind")
  suspend fun bind(@Field("student_name") name: String, @Field("IMEI") imei: String, @Field("RFID") rfid: String?): ResearchBean<String>

  //todo 解绑学生卡
  @FormUrlEncoded
  @POST("v2/student_card/remove")
  suspend fun delete(@Field("id") id: String): ResearchBean<String>

  //todo 修改学生卡信息
  @FormUrlEncoded
  @POST("v2/student_card/edit")
  suspend fun edit(@Field("student_name") name: String, @Field("RFID") rfid: String): ResearchBean<String>
}
