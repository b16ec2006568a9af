// Stand-in for the WeChat SDK sign-in: the user approves and the auth code goes to the app's flow.
package unnamed

import android.app.Activity
import com.garrilix.common.app.appViewModel
import java.util.concurrent.atomic.AtomicInteger

class WechatLoginHelper private constructor() {
    private val count = AtomicInteger()

    fun login(activity: Activity?) {
        appViewModel().wechatCodeEvent.postValue("wx-code-${count.incrementAndGet()}")
    }

    companion object {
        private val instance = WechatLoginHelper()

        @JvmStatic
        fun getInstance(): WechatLoginHelper = instance
    }
}
