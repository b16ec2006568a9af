// Stand-in for the NetEase captcha SDK: a simulated user solves (or fails) the puzzle and the listener is told.
package com.netease.nis.captcha

class Captcha {
    enum class CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    private var config: CaptchaConfiguration? = null
    private var count = 0

    fun init(config: CaptchaConfiguration): Captcha {
        this.config = config
        return this
    }

    fun validate() {
        val c = config ?: return
        val listener = c.listener ?: return
        listener.onReady()
        if (userSolves) {
            listener.onValidate("true", "validate-${c.captchaId}-${++count}", "")
            listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE)
        } else {
            listener.onValidate("false", "", "验证失败")
            listener.onClose(CloseType.USER_CLOSE)
        }
    }

    companion object {
        private val instance = Captcha()

        /** Whether the simulated user solves the puzzle; a test may set it false. */
        @JvmField
        var userSolves = true

        @JvmStatic
        fun getInstance(): Captcha = instance
    }
}
