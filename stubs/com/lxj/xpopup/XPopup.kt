// Stand-in for the XPopup library: the builder that attaches a custom popup view.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class XPopup {
    class Builder(val context: Context?) {
        /** A builder option whose effect no caller shows; only stored. */
        var option: Boolean = false
            private set

        fun ፙ(enabled: Boolean): Builder {
            option = enabled
            return this
        }

        fun asCustom(popup: BasePopupView): BasePopupView = popup
    }
}
