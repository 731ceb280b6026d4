/*
 * Wraps the adapter of every Collection type so that a JSON value which is not an array reads as
 * an empty collection. Arrays and all writing are passed to the adapter Gson returns for the same
 * type.
 */
package com.qr.studytravel.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

/**
 * data 是列表类型时，服务器给的不是数组（""、{}、false 等）按空列表解析；
 * 其他类型交回Gson默认解析
 */
public class ListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null lets Gson keep looking for another factory for non-collection types.
        if (!Collection.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getAdapter(type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.BEGIN_ARRAY) {
                    return delegate.read(in);
                }
                // The non-array value is consumed first so the reader moves on to the next token;
                // for example "data": "" yields an empty list.
                in.skipValue();
                return delegate.fromJson("[]");
            }
        };
    }
}
