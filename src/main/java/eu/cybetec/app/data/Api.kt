/*
 * Builds one ApiService in three layers. First an OkHttp client whose interceptors add JSON and
 * bearer-token headers and log traffic, with an optional disk cache. Then Moshi with Kotlin
 * reflection for JSON conversion. Finally Retrofit over both. tokenProvider is called on every
 * request, so a new token applies to the next call without rebuilding the client.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import eu.cybetec.app.BuildConfig
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Retrofit client. [tokenProvider] returns the current auth token (if any). The base URL
 * is BuildConfig.API_BASE_URL, or the JVM system property api.base.url where one is set.
 */
fun createApi(tokenProvider: () -> String?, cacheDir: File? = null): ApiService {
    val auth = Interceptor { chain ->
        val token = tokenProvider()
        val req = chain.request().newBuilder().header("Accept", "application/json").apply {
            // A null or blank token sends no Authorization header, rather than a bare "Bearer "
            // value.
            if (!token.isNullOrBlank()) header("Authorization", "Bearer $token")
        }.build()
        chain.proceed(req)
    }

    // BASIC logs only request and response lines, not headers or bodies.
    val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    val clientBuilder = OkHttpClient.Builder()
        .addInterceptor(auth)
        .addInterceptor(logging)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
    if (cacheDir != null) {
        // The cache is capped at 10 × 1024 × 1024 = 10,485,760 bytes under cacheDir/http-cache.
        // When cacheDir is null, nothing is cached.
        clientBuilder.cache(Cache(File(cacheDir, "http-cache"), 10L * 1024 * 1024))
    }
    val client = clientBuilder.build()

    // KotlinJsonAdapterFactory makes Moshi honour Kotlin constructor defaults and nullability when
    // it decodes the data classes.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    return Retrofit.Builder()
        .baseUrl(System.getProperty("api.base.url") ?: BuildConfig.API_BASE_URL)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(ApiService::class.java)
}
