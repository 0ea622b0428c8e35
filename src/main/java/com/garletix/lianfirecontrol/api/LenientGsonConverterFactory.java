/*
 * Plugs one Gson instance into Retrofit for both directions: request objects are written as UTF-8
 * JSON bodies, and replies are parsed leniently. Parsing goes through an adapter factory that
 * wraps every type but String and Object. The wrapper hands any non-string token to Gson's regular
 * adapter; a string token is trimmed and re-read as a primitive, so " 12 " fills an int field with
 * 12 and "true" fills a boolean with true.
 */
package com.garletix.lianfirecontrol.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter that reads replies leniently: a JSON string where a number or boolean is expected
 * is read as that value, and an empty string where anything but a string is expected reads as null
 * (an int field keeps 0).
 */
public class LenientGsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private LenientGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static LenientGsonConverterFactory create() {
        return new LenientGsonConverterFactory(new GsonBuilder()
                .registerTypeAdapterFactory(new StringTolerantFactory())
                .create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Resolved once when Retrofit sets up the service method, then reused for every reply.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonReader reader = gson.newJsonReader(value.charStream());
                    // Also accepts input strict JSON rejects, such as unquoted names or
                    // single-quoted strings.
                    reader.setLenient(true);
                    return adapter.read(reader);
                } finally {
                    // Closed in finally so the connection is released even when parsing throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
            }
        };
    }

    private static class StringTolerantFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Null leaves these types to Gson's own adapters, so a String field keeps its text,
            // blanks included, untouched.
            if (type.getRawType() == String.class || type.getRawType() == Object.class) {
                return null;
            }
            // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
            // otherwise use and the wrapper never wraps itself.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    if (in.peek() != JsonToken.STRING) {
                        return delegate.read(in);
                    }
                    String s = in.nextString().trim();
                    if (s.isEmpty()) {
                        return null;
                    }
                    // The delegate parses the text its own way. Text that does not fit the type,
                    // such as "abc" for an int or any string where an object is expected, still
                    // throws JsonSyntaxException.
                    return delegate.fromJsonTree(new JsonPrimitive(s));
                }
            };
        }
    }
}
