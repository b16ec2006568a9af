/*
 * Runs once per process, before any screen: each later read of AppConfig.context, appViewModel()
 * or DatabaseManager.database relies on these assignments, and would throw for an uninitialized
 * lateinit without them.
 */
package com.brivalio.v.show

import android.app.Application
import com.bytedance.sdk.dp.DPSdk
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.AppViewModel
import com.garrilix.mvvm.room.manager.DatabaseManager

/** Readies what the screens need: settings, the app-wide state, the habit database and the content SDK. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppConfig.context = this
        AppViewModel.current = AppViewModel()
        DatabaseManager.init(this)
        DPSdk.init(this)
    }
}
