// Stand-in for the NetEase captcha SDK: the captcha event callbacks.
package com.netease.nis.captcha

interface CaptchaListener {
    fun onClose(closeType: Captcha.CloseType)
    fun onError(code: Int, msg: String)
    fun onReady()
    fun onValidate(result: String, validate: String, msg: String)
}
