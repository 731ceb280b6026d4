/*
 * Declares Retrofit suspend endpoints for courses. Listing, recommending and details all post to
 * v2/jg/courses and differ only in the field sent (country, recommend or id), and the declared
 * return type changes with it. Comments go to v2/jg/getReplies with type 1. collect alone posts to
 * an older path and returns ResearchOldBean, and it sends the token as a URL query parameter, not
 * as a form field.
 */
package com.qr.studytravel.network.api.research

import com.qr.studytravel.network.bean.CommentBean
import com.qr.studytravel.network.bean.CourseBean
import com.qr.studytravel.network.bean.CourseDetailBean
import com.qr.studytravel.network.bean.ResearchBean
import com.qr.studytravel.network.bean.ResearchOldBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In replay, a null replyId leaves reply_id out of the form body, so the request carries only
 * type, id and content; like repeats the path and default type 3 of BaseApi.like.
 */
interface CourseApi {

  //todo 查询课程列表
  @FormUrlEncoded
  @POST("v2/jg/courses")
  suspend fun courseList(@Field("country") country: Int, @Field("page") page: Int, @Field("size") size: Int = 10): ResearchBean<List<CourseBean>>

  //todo 查询推荐课程列表
  @FormUrlEncoded
  @POST("v2/jg/courses")
  suspend fun courseRecommend(@Field("recommend") recommend: Int = 1, @Field("page") page: Int, @Field("size") size: Int = 10): ResearchBean<List<CourseBean>>

  //todo 查询课程详情
  @FormUrlEncoded
  @POST("v2/jg/courses")
  suspend fun courseDetails(@Field("id") id: Int): ResearchBean<CourseDetailBean>

  //todo 获取课程评论
  @FormUrlEncoded
  @POST("v2/jg/getReplies")
  suspend fun courseComment(@Field("id") id: Int, @Field("page_index") index: Int, @Field("type") type: Int = 1, @Field("page_size") size: Int = 10): ResearchBean<List<CommentBean>>

  //todo 课程收藏/取消收藏
  @FormUrlEncoded
  @POST("for_favorite")
  suspend fun collect(@Query("token") token: String, @Field("type") type: Int = 1, @Field("b_id") id: Int, @Field("action_type") isCollect: Int): ResearchOldBean<Any?>

  //todo 回复评论
  @FormUrlEncoded
  @POST("/v2/jg/postReply")
  suspend fun replay(@Field("type") type: Int, @Field("id") id: Int, @Field("content") content: String,@Field("reply_id")replyId:Int?=null): ResearchBean<Any?>

  //todo 点赞
  @FormUrlEncoded
  @POST("v2/jg/likeit")
  suspend fun like(@Field("id") id: Int, @Field("type") type: Int = 3): ResearchBean<String>

}
