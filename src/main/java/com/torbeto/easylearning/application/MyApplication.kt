/*
 * Sets up app-wide services when the process starts. onCreate registers a Koin module that hands
 * out one WorkManager and one Ktor HTTP client, which logs all traffic to the Android log. It then
 * initializes Realm with a default configuration. A RetrofitService is built on first read and
 * reused after that. The companion get lets any Context reach this instance, and Koin lookups need
 * onCreate to have run first.
 */
package com.torbeto.easylearning.application

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.WorkManager
import com.torbeto.easylearning.services.RetrofitService
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.realm.Realm
import io.realm.RealmConfiguration
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MyApplication : Application() {

    /**
     * Each call builds a new client, and the Koin single below calls it once, so the module shares
     * that one instance.
     */
    fun initKtorClient() = HttpClient(Android) {

        install(Logging) {
            logger = Logger.ANDROID
            level = LogLevel.ALL
        }
    }

    private var mRetrofitService: RetrofitService? = null


    companion object {

        @JvmStatic
        operator fun get(context: Context): MyApplication {
            // The cast only succeeds when this class is the manifest's application class.
            return context.applicationContext as MyApplication
        }
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@MyApplication)
            modules(module {
                single {
                    // get() resolves the Context that androidContext registered above.
                    WorkManager.getInstance(get())
                }
                single {
                    initKtorClient()
                }
            })
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Realm.init(applicationContext)
        val config = RealmConfiguration.Builder()
            .name("default.realm")
            .schemaVersion(0)
            .deleteRealmIfMigrationNeeded()
            .build()
        Realm.setDefaultConfiguration(config)


    }

    val retrofitService: RetrofitService get() {
        // Created on first access and cached in the field for later reads.
        if (null == mRetrofitService) {
            mRetrofitService = RetrofitService.Factory.create()
        }
        return mRetrofitService!!
    }

}
