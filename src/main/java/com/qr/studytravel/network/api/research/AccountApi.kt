/*
 * Declares Retrofit suspend endpoints for account changes; each posts form-encoded fields to a
 * root-absolute path and returns a ResearchBean with an untyped payload.
 */
package com.qr.studytravel.network.api.research

import com.qr.studytravel.network.bean.ResearchBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountApi {

  //todo 修改用户密码接口
  @FormUrlEncoded
  @POST("/v2/user/changePassword")
  suspend fun changePwd(@Field("old_password") oldPwd: String, @Field("new_password") newPwd: String): ResearchBean<Any?>

  //todo 注销账号
  @FormUrlEncoded
  @POST("/v2/user/disableAccount")
  suspend fun cancellation(@Field("test") xx: String = "xx"): ResearchBean<Any?>
}
