/*
 * Sends a field map as a form POST to /route/rest and returns the raw body text.
 */
package com.qr.studytravel.network.api.jmi

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *     description : JMI接口
 */
interface JMIService {
  @FormUrlEncoded
  @POST("/route/rest")
  suspend fun api(@FieldMap map: MutableMap<String, String>): String
}
