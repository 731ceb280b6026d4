/*
 * An anonymous subclass such as object : ResearchTyped<Foo>() {} serves as the Type
 * ResearchOldBean<Foo>, so Gson deserializes a concrete data type.
 */
package com.qr.studytravel.network.bean

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 此抽象类用来为Gson提供具体的Data数据类型
 * @see ResearchOldBean
 */
abstract class ResearchTyped<R> : ParameterizedType {
    /**
     * Takes R from the subclass's generic superclass; a subclass that gives no type argument
     * throws.
     */
    override fun getActualTypeArguments(): Array<Type> {
        try{
            val genericSuperclass = javaClass.genericSuperclass
            return if(genericSuperclass is Class<*>){
                throw RuntimeException("Missing type parameter.")
            }else (genericSuperclass as ParameterizedType).actualTypeArguments
        }catch (e:Exception){
            throw e
        }
    }

    override fun getRawType(): Type {
        return ResearchOldBean::class.java
    }

    override fun getOwnerType(): Type? {
        return null
    }

    /**
     * Passes this object as the target Type, so Gson builds ResearchOldBean<R>.
     */
    fun fromJson(json: String): ResearchOldBean<R> {
        return Gson().fromJson(json, this)
    }
}
