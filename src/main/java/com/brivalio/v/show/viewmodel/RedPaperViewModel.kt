/*
 * Drives both withdrawal screens. It loads the red paper data on creation and after every
 * successful withdrawal, publishing it on the app-wide redPaperResult event rather than in its own
 * fields. Every backend call runs in viewModelScope through request, so it stops with the view
 * model and exceptions come back as an ERROR result instead of being thrown. Outcomes leave in
 * three ways: LiveData here (verifyResult, wechatCode), app-wide events (withdrawAllowed,
 * authResultEvent, alipaySuccess), or a toast.
 */
package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrilix.common.app.appViewModel
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.common.network.ApiResponse
import com.garrilix.common.network.ApiService
import com.garrilix.common.network.Status
import com.garrilix.common.network.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.AlipayAuthHelper
import unnamed.SpUtils

/** The red paper (gold) and gold coin (yuanbao) screens: the user's data, verifications, bindings, withdrawals. */
class RedPaperViewModel : BaseViewModel() {
    /**
     * The gold coin binding reads these five fields directly.
     */
    val ybNum = MutableLiveData<String>()
    val ybToYuanText = MutableLiveData<String>()
    val guiZeUrl = MutableLiveData<String>()
    val wechatSelected = MutableLiveData<Boolean>()
    val payEnabled = MutableLiveData<Boolean>()

    /** The backend's verdict on a captcha. */
    val verifyResult = MutableLiveData<YiDunVerifyModel.Result>()

    /** The WeChat login token, once the sign-in's auth code is exchanged. */
    val wechatCode = MutableLiveData<String>()

    /**
     * Kept private; the red paper binding reaches them only through the accessor functions below.
     */
    private val goldToYuan = MutableLiveData<String>()
    private val userGoldNum = MutableLiveData<String>()
    private val ruleUrl = MutableLiveData<String>()
    private val dayWithdrawText = MutableLiveData<String>()
    private val sjtxSwitch = MutableLiveData<Int>()
    private val sjtxToday = MutableLiveData<Boolean>()
    private val showMoney = MutableLiveData<Boolean>()
    private val buttonText = MutableLiveData<String>()
    private val withdrawEnabled = MutableLiveData<Boolean>()
    private val withdrawButtonEnabled = MutableLiveData<Boolean>()

    fun goldToYuan() = goldToYuan
    fun userGoldNum() = userGoldNum
    fun ruleUrl() = ruleUrl
    fun dayWithdrawText() = dayWithdrawText
    fun sjtxSwitch() = sjtxSwitch
    fun sjtxToday() = sjtxToday
    fun showMoney() = showMoney
    fun buttonText() = buttonText
    fun withdrawEnabled() = withdrawEnabled
    fun withdrawButtonEnabled() = withdrawButtonEnabled

    init {
        loadRedPaper()
    }

    /**
     * Posts the user's red-paper data app-wide, where both screens observe it. postValue, not value: a fast answer
     * resumes without suspending, inside init, before the screen has subscribed, and the event would be lost.
     */
    private fun loadRedPaper() {
        // A failed call has null data, so nothing is posted and the screens keep their last
        // values.
        viewModelScope.launch { request { redPaper() }.data?.let { appViewModel().redPaperResult.postValue(it) } }
    }

    /**
     * withdraw and submitOrder differ only in the endpoint and fields. Both share the result
     * handling of applyWithdraw.
     */
    fun withdraw(type: String, id: String, pay: String, packageId: String) = applyWithdraw { withdraw(type, id, pay, packageId) }

    fun submitOrder(withdrawId: String, pay: String, validateCode: String) = applyWithdraw { submitOrder(withdrawId, pay, validateCode) }

    /** A withdrawal: the new balance is loaded and shown, a refusal is told. */
    private fun applyWithdraw(call: suspend ApiService.() -> ApiResponse<Map<String, Any>>) {
        viewModelScope.launch {
            val result = request(call)
            // On success the response map is not used, and the new balance always comes from a
            // fresh redPaper load. On failure the toast shows the server's msg, or the exception's
            // message when the call itself failed.
            if (result.status == Status.SUCCESS) loadRedPaper() else ToastHelper.showToast(result.message)
        }
    }

    fun verifyCaptchaResult(validate: String, captchaId: String) {
        viewModelScope.launch {
            // A failed or empty answer becomes Result(false), so an observer hears back once for
            // each verification, even after a network error.
            verifyResult.value = request { verifyCaptcha(validate, captchaId) }.data ?: YiDunVerifyModel.Result(false)
        }
    }

    /** Checks a one-click phone verification; when it passes, the withdrawal may go on. */
    fun verifyYiDun(token: String, accessToken: String) {
        viewModelScope.launch {
            // A null result counts as a failure, the same as false.
            if (request { verifyPhone(token, accessToken) }.data?.result == true) {
                appViewModel().withdrawAllowed.value = true
            } else {
                ToastHelper.showToast("验证失败")
            }
        }
    }

    /** The backend exchanges the auth code with the app's id and secret, which stay on the server. */
    fun requestWechatToken(code: String, grantType: String) {
        viewModelScope.launch {
            (request { wechatToken(code, grantType) }.data?.get("access_token") as String?)?.let {
                // A missing token or a failed call posts nothing to wechatCode.
                wechatCode.value = it
            }
        }
    }

    /** Asks the backend for the auth request, and Alipay for the user's approval. */
    fun goAlipayAuth() {
        viewModelScope.launch {
            // Without auth_info, or after a failed call, the coroutine ends and no event is sent.
            val authInfo = request { alipayAuthInfo() }.data?.get("auth_info") as String? ?: return@launch
            // The auth call runs on the IO dispatcher, and its result is then set on the
            // coroutine's own dispatcher.
            appViewModel().authResultEvent.value = withContext(Dispatchers.IO) { AlipayAuthHelper.auth(authInfo) }
        }
    }

    fun authLogin(resultStatus: String, authCode: String, userId: String) {
        viewModelScope.launch {
            // Only a Boolean true counts as bound. The flag is saved under IS_SUCCESS_ALIPAY
            // before the app-wide alipaySuccess event fires.
            if (request { alipayBind(resultStatus, authCode, userId) }.data?.get("result") == true) {
                SpUtils.putBoolean("IS_SUCCESS_ALIPAY", true)
                appViewModel().alipaySuccess.value = true
            }
        }
    }
}
