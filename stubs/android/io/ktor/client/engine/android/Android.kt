// Stand-in for Ktor's Android engine (ktor-client-android), which is not served for Ktor 1.2.x:
// it hands every client on to the OkHttp engine of ktor-client-okhttp 1.2.6.
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig

object Android : HttpClientEngineFactory<OkHttpConfig> by OkHttp
