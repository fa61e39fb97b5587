/*
 * Gson factory that handles only types whose raw type is exactly String. For any other type it
 * returns null, so Gson moves on to its next factory. Reading turns a JSON null into "" and true
 * or false into "true" or "false", while writing keeps a null as JSON null.
 */
package com.galreren.flutter_CultureCloud.network.Gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a JSON null into a String field as "" ; other types keep Gson's own adapters.
 */
class NullStringToEmptyAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != String::class.java) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return StringNullAdapter() as TypeAdapter<T>
    }

    class StringNullAdapter : TypeAdapter<String>() {
        override fun read(reader: JsonReader): String {
            return when (reader.peek()) {
                JsonToken.NULL -> {
                    reader.nextNull()
                    ""
                }
                // Numbers also come through nextString as text, for example 12 as "12". An object
                // or array at this point makes nextString throw.
                JsonToken.BOOLEAN -> reader.nextBoolean().toString()
                else -> reader.nextString()
            }
        }

        override fun write(writer: JsonWriter, value: String?) {
            if (value == null) {
                writer.nullValue()
            } else {
                writer.value(value)
            }
        }
    }
}
