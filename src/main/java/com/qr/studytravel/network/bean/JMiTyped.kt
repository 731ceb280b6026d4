/*
 * Describes JMiBean<R> as a parameterized type that Gson can read, taking R from an anonymous
 * subclass so it survives erasure; fromJson hands this type to Gson to parse a response.
 */
package com.qr.studytravel.network.bean

import com.google.gson.Gson

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

//用于Gson进行转换
abstract class JMiTyped<R> : ParameterizedType {
    //获取原始类型
    override fun getRawType(): Type {
        return JMiBean::class.java
    }

    //获取泛型的类型
    override fun getActualTypeArguments(): Array<Type> {
        //最后返回的是一个type类型的数组，取出泛型的真实类型
        val genericSuperclass = javaClass.genericSuperclass
        // A plain Class superclass means no subclass fixed R.
        if (genericSuperclass is Class<*>){
            throw RuntimeException("Missing type parameter.")
        }

        return (genericSuperclass as ParameterizedType).actualTypeArguments
    }

    override fun getOwnerType(): Type? {
        return null
    }

    fun fromJson(json: String): JMiBean<R>{
        return Gson().fromJson(json, this)
    }

}
