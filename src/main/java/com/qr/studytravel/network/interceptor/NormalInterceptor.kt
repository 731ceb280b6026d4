/*
 * Logs each OkHttp request and its response, and rewrites form-encoded bodies as multipart forms
 * that carry the token stored in spTools. Every request has its method, URL and query parameters
 * logged before it proceeds down the chain. Only FormBody requests are rebuilt; all other requests
 * pass through unchanged. After the call, the response code is logged, and for 200 responses the
 * body text is logged too. The body is buffered and read from a clone, so the returned response
 * can still be read by later consumers.
 */
package com.qr.studytravel.network.interceptor

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.tools.LogUtil
import com.qr.studytravel.utils.UrlEncoderUtils
import java.io.IOException
import java.net.URLDecoder
import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

/**
 * 全局拦截器
 *
 */
class NormalInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response

        val oldRequest = chain.request()
        // 获取当前保存的token
        var token = ApplicationContext.getInstance().spTools.token
        // A null token becomes an empty string, so the token form part below always gets a
        // non-null value.
        token = token ?: ""

        LogUtil.e("请求方式->Method", oldRequest.method().toString())
        LogUtil.e("请求链接->URL", oldRequest.url().url().toString())

        //得到请求的所有参数名称和value
        val stringBuilder = StringBuilder()
        // Query pairs are joined as "name:value  ", so ?a=1&b=2 is logged as "a:1  b:2  ".
        for (i in 0 until oldRequest.url().querySize()) {
            stringBuilder.append(oldRequest.url().queryParameterName(i)).append(":").append(oldRequest.url().queryParameterValue(i)).append("  ")
        }
        LogUtil.e("请求参数->Query", stringBuilder.toString())

        //判断请求体是否为空,空的话就不进入
        if (oldRequest.body() != null) {
            //获取请求body
            val body = oldRequest.body()

            //如果body是一个FormBody类型
            if (body is FormBody) {
                val stringBuilderBody = StringBuilder()

                //重新建立一个builder然后重新设置body
                val builder = MultipartBody.Builder()
                // FORM makes the rebuilt body multipart/form-data, replacing the original
                // form-encoded content type.
                builder.setType(MultipartBody.FORM)
                // The stored token is always the first part, whether or not the original form had
                // one.
                builder.addFormDataPart("token", token)
                // 日志中不输出token明文
                stringBuilderBody.append("token").append(":").append("***").append("  ")

                //遍历body全部参数
                for (i in 0 until body.size()) {
                    //遍历获取到的参数一次保存到builder和stringBuffer
                    if (body.encodedName(i).toLowerCase() == "token") {
                        // Any original token field, in any letter case, is dropped, so only the
                        // stored token is sent.
                        continue
                    }

                    //addFormDataPart添加表单上传,setType要设置FORM类型
                    val key = if (UrlEncoderUtils.hasUrlEncoded(body.encodedName(i))) URLDecoder.decode(body.encodedName(i), "UTF-8") else body.encodedName(i)
                    val value = if (UrlEncoderUtils.hasUrlEncoded(body.encodedValue(i))) URLDecoder.decode(body.encodedValue(i), "UTF-8") else body.encodedValue(i)
                    stringBuilderBody.append(key).append(":").append(value).append("  ")

                    builder.addFormDataPart(key, value)
                }

                //添加完参数后用builder.build()获取对应的requestBody,并沿用oldRequest的method
                val newRequest = oldRequest.newBuilder().method(oldRequest.method(), builder.build())
                        .url(oldRequest.url())
                        .build()

                response = chain.proceed(newRequest)
                // The form log is written only after the call has returned.
                LogUtil.e("请求参数->Form", stringBuilderBody.toString())
            } else {
                // Non-form bodies such as JSON or multipart are sent as they are, without a token.
                response = chain.proceed(oldRequest)
            }
        } else {
            response = chain.proceed(oldRequest)
        }

        try {
            LogUtil.e("请求响应->Code", response.code().toString())

            if (response.code() == 200) {
                val source = response.body()!!.source()
                // Requesting Long.MAX_VALUE buffers the whole body in memory; reading from a clone
                // leaves the buffered bytes unread for the caller.
                source.request(java.lang.Long.MAX_VALUE)
                val buffer = source.buffer

                val contentType = response.body()!!.contentType()
                if (contentType != null) {
                    // The charset falls back to UTF-8 when the content type names none.
                    val charset = contentType.charset(Charsets.UTF_8)
                    if (charset != null) {
                        LogUtil.e("请求响应->String", "响应体\n" + buffer.clone().readString(charset))
                    }
                }
            }
        } catch (e: Exception) {
            // Failures while logging are caught here, so the response is still returned.
            LogUtil.e("请求发生异常->Exception", oldRequest.url().url().toString())
            e.printStackTrace()
        }

        return response
    }
}
