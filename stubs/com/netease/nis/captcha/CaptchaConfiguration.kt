// Stand-in for the NetEase captcha SDK: the captcha settings and their builder.
package com.netease.nis.captcha

import android.content.Context

class CaptchaConfiguration private constructor(
    val context: Context,
    val captchaId: String,
    val size: String,
    val mode: ModeType,
    val listener: CaptchaListener?,
    val timeout: Long,
    val debug: Boolean
) {
    enum class ModeType { MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE }

    class Builder {
        private var captchaId = ""
        private var size = ""
        private var mode = ModeType.MODE_CAPTCHA
        private var listener: CaptchaListener? = null
        private var timeout = 0L
        private var debug = false

        fun captchaId(id: String): Builder = apply { captchaId = id }
        fun size(size: String): Builder = apply { this.size = size }
        fun mode(mode: ModeType): Builder = apply { this.mode = mode }
        fun listener(listener: CaptchaListener?): Builder = apply { this.listener = listener }
        fun timeout(timeout: Long): Builder = apply { this.timeout = timeout }
        fun debug(debug: Boolean): Builder = apply { this.debug = debug }
        fun build(context: Context): CaptchaConfiguration =
            CaptchaConfiguration(context, captchaId, size, mode, listener, timeout, debug)
    }
}
