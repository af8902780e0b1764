/*
 * Builds one shared OkHttpClient, one Retrofit service for BookApi and one lazily made Gson, which
 * feeds both the Retrofit converter and the toJson/fromJson helpers. Every request passes through
 * ServerInterceptor, which calls toServer to rewrite placeholder hosts, and serverUrl applies the
 * same rewrite to plain url strings. Retrofit hands results to the main thread by posting to a
 * main-looper Handler. AsyncCallAdapterFactory lets BookApi methods return AsyncCall around the
 * ordinary Call. The first getInstance call builds everything, so getService and getClient must be
 * reached through it.
 */
package com.sina.book.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.book.net.cache.AsyncCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求入口：BookApi 的唯一实例与共用的 Gson。
 * <p>
 * The setting "books.server" (e.g. http://127.0.0.1:8080) sends every request for a placeholder
 * host (books.example and the other hosts under .example) to that server instead.
 */
public class ApiClient {

    public static final String BASE_URL = "https://books.example/";

    private static final String SERVER_PROPERTY = "books.server";

    /**
     * Made lazily in getInstance under the class lock and kept for the life of the process.
     */
    private static ApiClient instance;

    /**
     * Shared by the Gson converter and the JSON helpers; getGson takes the same class lock as
     * getInstance.
     */
    private static Gson gson;

    private final OkHttpClient client;

    private final BookApi service;

    private ApiClient() {
        // Up to 15 seconds to connect and 30 seconds between reads, for every request, images
        // included once Glide uses this client.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .build();
        // Callbacks are posted to the main looper, so Callback.onResponse and onFailure run on the
        // UI thread and may touch views directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit asks converter factories in the order added: scalars come first so Call<String>
        // gets the raw body text, and Gson takes every other type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addCallAdapterFactory(new AsyncCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
        // Built once here, so every caller shares the same interface proxy and client.
        service = retrofit.create(BookApi.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public BookApi getService() {
        return service;
    }

    /** The client every request goes through, the setting "books.server" followed. */
    public OkHttpClient getClient() {
        return client;
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public String toJson(Object object) {
        return getGson().toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    /**
     * Reads the setting on every request, so it may be set after the first use.
     */
    private static class ServerInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            // newBuilder keeps the method, headers and body and swaps only the url, which toServer
            // may leave as it is.
            return chain.proceed(request.newBuilder().url(toServer(request.url())).build());
        }
    }

    /**
     * The url sent to the "books.server" setting when its host is a placeholder; as it is otherwise.
     */
    private static HttpUrl toServer(HttpUrl url) {
        // Read at each call; an unset or empty setting means no rewrite.
        String server = System.getProperty(SERVER_PROPERTY);
        String host = url.host();
        if (server != null && !server.isEmpty() && (host.equals("example") || host.endsWith(".example"))) {
            HttpUrl target = HttpUrl.get(server);
            return url.newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
        }
        return url;
    }

    /**
     * The same for code that fetches a url itself (HttpURLConnection downloads).
     */
    public static String serverUrl(String url) {
        // A null or unparsable string, such as a local file path, is returned unchanged.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : toServer(parsed).toString();
    }

    /**
     * Lets BookApi methods return AsyncCall; the wrapped call delivers on the callback executor.
     */
    private static class AsyncCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null makes Retrofit try the next factory, so plain Call methods and a raw
            // AsyncCall with no type argument fall through to the defaults.
            if (getRawType(returnType) != AsyncCall.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // For AsyncCall<ServerTime> this gives ServerTime, then Call<ServerTime>, which is
            // passed to the next adapter in line so its behaviour, including the main-thread
            // executor, is kept.
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            Type callType = TypeToken.getParameterized(Call.class, responseType).getType();
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Call<Object>> delegate =
                    (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, callType, annotations);
            return new CallAdapter<Object, AsyncCall<Object>>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public AsyncCall<Object> adapt(Call<Object> call) {
                    // The delegate adapts the call first, so the AsyncCall wraps a call that
                    // already delivers on the callback executor.
                    return new AsyncCall<>(delegate.adapt(call));
                }
            };
        }
    }
}
