/*
 * AuthResult carries the three parts of an auth answer. ThirdAuthHelper, shared through one
 * instance, sends the bind request for a token; when the answer's "result" entry is true, it
 * stores the success flag and notifies the app view model.
 */
package unnamed

import android.app.Activity
import com.garrilix.common.app.appViewModel
import com.garrilix.common.network.request
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The Alipay auth's answer: its result status ("9000" when approved), auth code and user id. */
class AuthResult(private val resultStatus: String, private val authCode: String, private val userId: String) {
    fun first() = resultStatus
    fun second() = authCode
    fun third() = userId
}

/** Binds the WeChat account behind a login token to the user, for withdrawals to WeChat. */
class ThirdAuthHelper {
    fun startAuth(token: String, activity: Activity?) {
        MainScope().launch {
            // Any other answer, including missing data, leaves both the stored flag and
            // wechatSuccess unchanged.
            if (request { wechatBind(token) }.data?.get("result") == true) {
                SpUtils.putBoolean("IS_SUCCESS_WECHAT", true)
                appViewModel().wechatSuccess.value = true
            }
        }
    }

    companion object {
        private val instance = ThirdAuthHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
