package com.torbeto.easylearning.application

import android.util.Log
import io.ktor.client.features.logging.Logger

/**
 * Ktor 1.x has no Android logger: this one writes the client's log through android.util.Log.
 */
val Logger.Companion.ANDROID: Logger
    get() = object : Logger {
        override fun log(message: String) {
            Log.v("HttpClient", message)
        }
    }
