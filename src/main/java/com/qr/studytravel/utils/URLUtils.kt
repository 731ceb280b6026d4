/*
 * Builds request URLs: one helper appends a map as a query string, the other fills the default
 * parameter set for a named API method.
 */
package com.qr.studytravel.utils

import com.qr.studytravel.constant.JMiConstants
import java.util.Date
import java.util.LinkedHashMap

object URLUtils {
    fun urlAppendsParams(url: String?, args: Map<String, String>): String? {
        if (url == null) {
            return null
        }
        val sb = StringBuilder(url)
        if (args.size > 0) {
            sb.append("?")
            for ((key, value) in args) {
                sb.append(key).append("=").append(value).append("&")
            }
            // Drops the trailing &, so "a" with {x=1, y=2} gives "a?x=1&y=2"; an empty map returns
            // the URL unchanged.
            sb.delete(sb.length - 1, sb.length)
        }
        return sb.toString()
    }

    fun getJMiDefaultParam(method: String): MutableMap<String, String> {
        // LinkedHashMap keeps insertion order, so the parameters appear in this order in the built
        // URL.
        val args: MutableMap<String, String> = LinkedHashMap<String, String>()
        args["app_key"] = "YOUR_APP_KEY"
        args["expires_in"] = "7200"
        args["user_id"] = "YOUR_USER_ID"
        args["v"] = "1.0"
        args["method"] = method
        args["format"] = "json"
        val timeFormat: String = JMiConstants.API_TIME_SIMPLE_DATE_FORMAT.format(Date())
        args["timestamp"] = timeFormat
        args["sign_method"] = "md5"
        return args
    }
}
