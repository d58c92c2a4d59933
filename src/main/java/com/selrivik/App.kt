/*
 * Application start-up: on creation it initialises Hawk storage and then starts Koin with the
 * data, domain and view model modules, so injection works in later screens.
 */
package com.selrivik

import android.app.Application
import com.orhanobut.hawk.Hawk
import com.selrivik.di.dataModule
import com.selrivik.di.domainModule
import com.selrivik.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Hawk.init(this).build()
        startKoin {
            // Gives Koin the application context so module definitions can obtain it.
            androidContext(this@App)
            modules(listOf(dataModule, domainModule, viewModelModule))
        }
    }
}
