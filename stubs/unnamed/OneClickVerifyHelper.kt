// Stand-in for the one-click phone verification SDK: verification hands a token pair to the app's flow.
package unnamed

import android.app.Activity
import android.util.Log
import com.garrilix.common.app.appViewModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import java.util.concurrent.atomic.AtomicInteger

class OneClickVerifyHelper private constructor() {
    private val count = AtomicInteger()
    /** Pre-fetches the number: only logged here. */
    fun prepare(activity: Activity, readPhone: Boolean) {
        Log.d("OneClickVerify", "prepare readPhone=$readPhone")
    }

    fun startVerify(activity: Activity) {
        val n = count.incrementAndGet()
        appViewModel().yiDunAuthEvent.postValue(YiDunAuthModel("yd-token-$n", "yd-access-$n"))
    }

    companion object {
        private val instance = OneClickVerifyHelper()

        @JvmStatic
        fun getInstance(): OneClickVerifyHelper = instance
    }
}
