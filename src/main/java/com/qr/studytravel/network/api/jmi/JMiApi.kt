/*
 * Calls the JMI route endpoint through the cached Retrofit service. A token request goes first,
 * then a device list request carries the fetched token. Each response is parsed from the raw
 * string into a typed JMiBean.
 */
package com.qr.studytravel.network.api.jmi

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.bean.JMiBean
import com.qr.studytravel.network.bean.JMiStudentCard
import com.qr.studytravel.network.bean.JMiTokenBean
import com.qr.studytravel.network.bean.JMiTyped
import com.qr.studytravel.utils.URLUtils

/**
 *     description : JMI基础管理类
 */
object JMiApi {

  suspend fun initToken(): JMiBean<JMiTokenBean> {
    val request = URLUtils.getJMiDefaultParam("jimi.oauth.token.get").also {
      it["user_pwd_md5"] = "YOUR_USER_PWD_MD5"
    }
    val result = ApiManager.takeService(ApplicationContext.JMI_RETROFIT, JMIService::class.java).api(request)
    // The anonymous subclass lets the full generic type reach the parser.
    return object : JMiTyped<JMiTokenBean>() {}.fromJson(result)
  }

  //学生卡设备列表查询
  suspend fun getStudentCardList(scholl: String): JMiBean<ArrayList<JMiStudentCard>> {
    // Every list call fetches a new token first, and if that call throws, no list request is sent.
    val request = URLUtils.getJMiDefaultParam("jimi.user.device.list").also {
      // The access token comes from a token call made just before the list call.
      it["access_token"] = initToken().result.accessToken
      it["target"] = scholl
    }

    val result = ApiManager.takeService(ApplicationContext.JMI_RETROFIT, JMIService::class.java).api(request)
    return object : JMiTyped<ArrayList<JMiStudentCard>>() {}.fromJson(result)
  }

}
