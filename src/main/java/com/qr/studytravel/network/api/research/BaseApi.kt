/*
 * Declares Retrofit suspend endpoints for institution data: details, news, lists, likes, comments,
 * courses and photo albums. The v2 calls post form fields to v2/jg paths and return ResearchBean,
 * while the deprecated overloads post to older paths and return ResearchOldBean, often wrapping
 * paged ResearchArrayOldBean results. Several calls share one endpoint and differ only in the
 * fields they send: v2/jg/search serves full, recommended, tagged and mechanism lists.
 * v2/jg/getReplies and v2/jg/likeit take a type field whose defaults pick the target (2 for news,
 * 3 for likes, 4 for institution comments). Retrofit omits nullable fields left null, so the
 * server sees only the filters given.
 */
package com.qr.studytravel.network.api.research

import com.qr.studytravel.network.bean.BaseBean
import com.qr.studytravel.network.bean.BaseCourseBean
import com.qr.studytravel.network.bean.BaseDetailsBean
import com.qr.studytravel.network.bean.BaseDetailsOldBean
import com.qr.studytravel.network.bean.BaseOldBean
import com.qr.studytravel.network.bean.BasePhotoBean
import com.qr.studytravel.network.bean.BasePhotoOldBean
import com.qr.studytravel.network.bean.CommentBean
import com.qr.studytravel.network.bean.CourseBean
import com.qr.studytravel.network.bean.DynamicBean
import com.qr.studytravel.network.bean.ImpressionBean
import com.qr.studytravel.network.bean.PhotosBean
import com.qr.studytravel.network.bean.ResearchArrayOldBean
import com.qr.studytravel.network.bean.ResearchBean
import com.qr.studytravel.network.bean.ResearchOldBean

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths with a leading slash resolve from the host root and the others resolve relative to the
 * Retrofit base URL, so the two forms reach different URLs if the base URL has a path segment.
 */
interface BaseApi {

  //todo 查询机构详情
  @FormUrlEncoded
  @POST("/v2/jg/homepage")
  suspend fun baseDetails(@Field("id") id: String): ResearchBean<BaseDetailsBean>

  /**
   * Overloads baseDetails by arity: it sends the id as uid plus a type string to the older
   * endpoint and returns the old wrapper, so the arguments a caller passes choose the API version.
   */
  @Deprecated("用下面的API")
  @FormUrlEncoded
  @POST("mechanisms_page")
  suspend fun baseDetails(@Field("uid") id: String, @Field("type") type: String): ResearchOldBean<BaseDetailsOldBean>

  //todo 查询机构动态
  @FormUrlEncoded
  @POST("v2/jg/news")
  suspend fun baseDynamic(@Field("uid") uid: Int, @Field("id") id: Int? = null): ResearchBean<List<BaseBean>>

  /**
   * Kotlin picks this overload over the v2 baseDynamic when a type string is passed; paging uses
   * page_index and page_size, so baseDynamic(5, "x", 1) sends uid=5, type=x, page_index=1,
   * page_size=10.
   */
  @FormUrlEncoded
  @POST("activity")
  suspend fun baseDynamic(@Field("uid") id: Int, @Field("type") type: String, @Field("page_index") page: Int, @Field("page_size") size: Int = 10): ResearchOldBean<ResearchArrayOldBean<BaseCourseBean>>

  //todo 查询机构列表(完整的)
  @FormUrlEncoded
  @POST("v2/jg/search")
  suspend fun baseList(@Field("type") type: Int, @Field("type2") type2: Int? = null, @Field("page") page: Int, @Field("size") size: Int = 10): ResearchBean<List<BaseBean>>

  //todo 查询机构推荐列表(甄选留学 科研院 科研机构)
  @FormUrlEncoded
  @POST("v2/jg/search")
  suspend fun baseListRecommend(@Field("type") type: Int, @Field("recommend") recommend: Int? = null, @Field("page") page: Int, @Field("size") size: Int = 10): ResearchBean<MutableList<BaseBean>>

  /**
   * Takes a raw HashMap, so each entry becomes one form field holding its value's string form; the
   * keys are not checked against any parameter names here.
   */
  @Deprecated("用baseList(@Field(\"type\")type:Int,recommend: Int? = null)取代")
  @FormUrlEncoded
  @POST("get_mechanisms")
  suspend fun baseList(@FieldMap map: HashMap<String, Any>): ResearchOldBean<BaseOldBean>

  //todo 查询访学详情下的目的地或留学详情下的实习课程
  @FormUrlEncoded
  @POST("/v2/jg/search")
  suspend fun impression(@Field("id") id: Int): ResearchBean<ImpressionBean>

  //todo 点赞
  @FormUrlEncoded
  @POST("v2/jg/likeit")
  suspend fun like(@Field("id") id: Int, @Field("type") type: Int = 3): ResearchBean<String>

  //机构列表
  @FormUrlEncoded
  @POST("v2/jg/search")
  suspend fun mechanismList(@Field("type") type: String, @Field("page") page: Int, @Field("size") size: Int = 10): ResearchBean<List<BaseBean>>

  //todo 能查询所有推荐的
  @FormUrlEncoded
  @POST("v2/jg/search")
  suspend fun universalList(@Field("type") type: Int, @Field("tag") tag: String? = null, @Field("page") page: Int, @Field("size") size: Int = 10): ResearchBean<List<BaseBean>>

  //todo 评论机构
  @FormUrlEncoded
  @POST("v2/jg/postReply")
  suspend fun comment(@Field("type") type: Int, @Field("id") id: Int, @Field("content") content: String): ResearchBean<String>

  //todo 查询机构评论列表
  @FormUrlEncoded
  @POST("v2/jg/getReplies")
  suspend fun baseComment(@Field("id") id: Int, @Field("page_index") index: Int, @Field("type") type: Int = 4, @Field("page_size") size: Int = 10): ResearchBean<List<CommentBean>>

  //todo 查询机构课程
  @FormUrlEncoded
  @POST("v2/jg/courses")
  suspend fun baseCourse(@Field("uid") id: Int, @Field("page") page: Int, @Field("size") size: Int = 10): ResearchBean<List<CourseBean>>

  //todo 查询动态详情
  @FormUrlEncoded
  @POST("v2/jg/news")
  suspend fun dynamic(@Field("uid") baseId: Int, @Field("id") dynamicId: Int): ResearchBean<DynamicBean>

  //todo 查询动态评论列表
  @FormUrlEncoded
  @POST("v2/jg/getReplies")
  suspend fun dynamicComment(@Field("id") id: Int, @Field("page_index") index: Int, @Field("type") type: Int = 2, @Field("page_size") size: Int = 10): ResearchBean<List<CommentBean>>

  //todo 把动态添加点赞列表
  @FormUrlEncoded
  @POST("v2/jg/likeit")
  suspend fun dynamicLike(@Field("id") id: Int, @Field("type") type: Int = 2): ResearchBean<String>

  /**
   * Deprecated paged form of basePhoto; the v2 overload below takes only an id and has no paging
   * fields, while photos pages through one album's images by photo_id, page and size.
   */
  @Deprecated("过时，用下面这个")
  @FormUrlEncoded
  @POST("pictures")
  suspend fun basePhoto(@Field("uid") id: Int, @Field("type") type: String, @Field("page_index") page: Int, @Field("page_size") size: Int = 10): ResearchOldBean<ResearchArrayOldBean<BasePhotoOldBean>>

  //todo 获取相册列表
  @FormUrlEncoded
  @POST("v2/jg/getPhotos")
  suspend fun basePhoto(@Field("id") id: Int): ResearchBean<List<BasePhotoBean>>

  //todo 获取相册详情(获取相册中的图片)
  @FormUrlEncoded
  @POST("v2/jg/getPhotoImages")
  suspend fun photos(@Field("photo_id") id: Int, @Field("page") page: Int, @Field("size") size: Int = 10): ResearchBean<List<PhotosBean>>
}
