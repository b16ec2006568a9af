// Stand-in for the video content SDK: entry point that reports init success shortly after init.
package com.bytedance.sdk.dp

import android.content.Context
import android.os.Handler
import android.os.Looper

object DPSdk {
    @Volatile
    private var initSuccess = false
    private val factory = DPWidgetFactory()

    @JvmStatic
    fun init(context: Context) {
        initSuccess = false
        Handler(Looper.getMainLooper()).postDelayed({ initSuccess = true }, 300)
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = initSuccess

    @JvmStatic
    fun factory(): DPWidgetFactory = factory
}
