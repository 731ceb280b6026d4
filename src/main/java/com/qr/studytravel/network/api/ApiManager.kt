/*
 * Creates Retrofit service interfaces once and caches them, and checks response codes for the two
 * response bean shapes. takeService reuses a service for each host and interface name. Both verify
 * methods show a tip for error codes, send the user to login for -1 or 200, and return true only
 * for code 1.
 */
package com.qr.studytravel.network.api

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMvpView
import com.qr.studytravel.network.bean.ResearchBean
import com.qr.studytravel.network.bean.ResearchOldBean
import com.qr.studytravel.ui.LoginActivity
import retrofit2.Retrofit

/**
 *     description : API基础管理类
 */
object ApiManager {
  /**
   * Keyed by the base URL host plus the interface's simple name, so scheme, port and path do not
   * separate entries.
   */
  private val cache = mutableMapOf<String, Any>()
  fun getApiMap(): Map<String, Any> {
    return this.cache
  }

  /**
   * 根据Host与class获取api
   */
  fun <T> takeService(retrofit: Retrofit, clazz: Class<T>): T {
    // With host h and JMIService the key is hJMIService; the unchecked cast lets a wrong type
    // stored under a key fail only at the caller.
    val ifs = cache[retrofit.baseUrl().host() + clazz.simpleName] as T?
    if (ifs == null) {
      val i = retrofit.create(clazz)
      cache[retrofit.baseUrl().host() + clazz.simpleName] = i!!
      return i
    }
    return ifs
  }

  @Deprecated("旧的API\n请使用\nverify(data: ResearchBean<D>, viewCallback: IMvpView)")
  fun <D> verify(data: ResearchOldBean<D>, viewCallback: IMvpView): Boolean {
    // Codes -1 and 200 skip this table and take the login branch; code 1 hits the empty branch and
    // shows no tip.
    if (data.err_code != -1 && data.err_code != 200) when (data.err_code) {
      1 -> {//成功

      }
      1111 -> viewCallback.onShowTip("数据填充异常！")//数据填充异常
      408 -> viewCallback.onShowTip("网络连接超时！")//客户端网络超时
      5001 -> viewCallback.onShowTip("数据解析错误！")//数据解析错误
      404 -> viewCallback.onShowTip("网络连接错误！")//客户端网络错误
      406 -> viewCallback.onShowTip("url错误！")//URL错误
      500 -> viewCallback.onShowTip("服务器忙，请稍后！")//远程服务器返回错误
      else -> when {
        data.err_msg.isNotEmpty() -> viewCallback.onShowTip(data.err_msg)
        else -> viewCallback.onShowTip("尝试从网络获取数据发生错误，请重试！")   //请求错误与服务器本身原因造成的错误
      }
    } else {
      viewCallback.onShowTip("检查到您需要登录！")
      ApplicationContext.getInstance().spTools.clearUser()
      ApplicationContext.getInstance().spTools.logout()
      LoginActivity.startAct(viewCallback.activity())
    }
    // Only code 1 is success: 200 logs out and returns false, and 999 with an empty message shows
    // the generic retry tip and returns false.
    return if (data.err_code == 1) true else false
  }

  fun <D> verify(data: ResearchBean<D>, viewCallback: IMvpView): Boolean {

    // Same rules as the deprecated overload, read from code and msg instead of err_code and
    // err_msg.
    if (data.code != -1 && data.code != 200) when (data.code) {
      1 -> {//成功

      }
      1111 -> viewCallback.onShowTip("数据填充异常！")//数据填充异常
      408 -> viewCallback.onShowTip("网络连接超时！")//客户端网络超时
      5001 -> viewCallback.onShowTip("数据解析错误！")//数据解析错误
      404 -> viewCallback.onShowTip("网络连接错误！")//客户端网络错误
      406 -> viewCallback.onShowTip("url错误！")//URL错误
      500 -> viewCallback.onShowTip("服务器忙，请稍后！")//远程服务器返回错误
      else -> when {
        data.msg.isNotEmpty() -> viewCallback.onShowTip(data.msg)
        else -> viewCallback.onShowTip("尝试从网络获取数据发生错误，请重试！")   //请求错误与服务器本身原因造成的错误
      }
    } else {
      viewCallback.onShowTip("检查到您需要登录！")
      ApplicationContext.getInstance().spTools.clearUser()
      ApplicationContext.getInstance().spTools.logout()
      LoginActivity.startAct(viewCallback.activity())

    }
    return if (data.code == 1) true else false
  }
}
