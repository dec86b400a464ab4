/*
 * Holds shared Gson adapters that read numbers leniently and a serializer that turns collections
 * into JSON arrays. As interface fields they are public static final constants that callers
 * register on a GsonBuilder for the types they should handle. The four number adapters follow one
 * pattern: a JSON null or empty text reads as null, text that fails to parse reads as zero of the
 * matching type, and writing emits the value unchanged. The collection serializer builds an array
 * only for non-empty input.
 */
package com.ralvador.library.util;

import com.alvoro.core.Lang;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

public interface GsonTypeAdapterUtils {

    /**
     * Parsing goes through Lang.toLong; a NumberFormatException from it yields 0L instead of
     * failing the whole parse.
     */
    TypeAdapter<Number> mLongTypeAdapter = new TypeAdapter<Number>() {

        @Override
        public Number read(JsonReader in) throws IOException {
            return readLong(in);
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            writeLong(out, value);
        }

        public void writeLong(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        public Number readLong(JsonReader jsonReader) throws IOException {
            // The null token must be consumed with nextNull, or the reader would stay positioned
            // on it.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            } else {
                try {
                    // nextString accepts both quoted strings and bare JSON numbers, so "42" and 42
                    // both read as 42. Other tokens, such as objects or arrays, throw
                    // IllegalStateException, which is not caught here.
                    String numberString = jsonReader.nextString();
                    // An empty string means no value and becomes null, not zero.
                    if ("".equals(numberString)) {
                        return null;
                    }
                    return Lang.toLong(numberString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0L;
                }

            }
        }
    };

    TypeAdapter<Number> mIntegerTypeAdapter = new TypeAdapter<Number>() {

        @Override
        public Number read(JsonReader in) throws IOException {
            return readInteger(in);
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            writeInteger(out, value);
        }

        public void writeInteger(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        public Number readInteger(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            } else {
                try {
                    String numberString = jsonReader.nextString();
                    if ("".equals(numberString)) {
                        return null;
                    }
                    // Values outside int range also throw, so "3000000000" reads as 0. parseInt
                    // rejects a decimal point, so "1.5" reads as 0 as well.
                    return Integer.parseInt(numberString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }

            }
        }
    };

    TypeAdapter<Number> mFloatTypeAdapter = new TypeAdapter<Number>() {

        @Override
        public Number read(JsonReader in) throws IOException {
            return readFloat(in);
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            writeFloat(out, value);
        }

        public void writeFloat(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        public Number readFloat(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            } else {
                try {
                    String numberString = jsonReader.nextString();
                    if ("".equals(numberString)) {
                        return null;
                    }
                    // Example: "1.5" gives 1.5f. parseFloat trims surrounding whitespace, so " 2 "
                    // gives 2.0f.
                    return Float.parseFloat(numberString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0f;
                }

            }
        }
    };


    TypeAdapter<Number> mDoubleTypeAdapter = new TypeAdapter<Number>() {

        @Override
        public Number read(JsonReader in) throws IOException {
            return readDouble(in);
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            writeDouble(out, value);
        }

        public void writeDouble(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        public Number readDouble(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            } else {
                try {
                    String numberString = jsonReader.nextString();
                    if ("".equals(numberString)) {
                        return null;
                    }
                    // Follows the same rules as the float adapter but keeps double precision;
                    // "abc" falls through to 0d below.
                    return Double.parseDouble(numberString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0d;
                }

            }
        }
    };

    /**
     * Declared with a raw JsonSerializer type, so it can be registered for collection types
     * whatever their element type.
     */
    JsonSerializer mCollectionJsonSerializer = new JsonSerializer<Collection<?>>() {
        public JsonElement serializeCollection(Collection<?> src, Type typeOfSrc, JsonSerializationContext context) {
            // empty or missing collections are serialized as null
            JsonArray array = null;
            if (src != null && !src.isEmpty()) {
                array = new JsonArray();
                for (Object child : src) {
                    // Each element is serialized through the context, so adapters registered on
                    // the same Gson, such as the number adapters above, also apply to elements.
                    JsonElement element = context.serialize(child);
                    array.add(element);
                }
            }
            return array;
        }

        @Override
        public JsonElement serialize(Collection<?> src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeCollection(src, typeOfSrc, context);
        }
    };
}
