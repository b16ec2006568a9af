// Stand-in for the XPopup library: the builder that attaches a custom popup view.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class XPopup {
    class Builder(val context: Context?) {
        /** A builder option whose effect no caller shows: it changes nothing here. */
        fun ፙ(enabled: Boolean): Builder = this

        fun asCustom(popup: BasePopupView): BasePopupView = popup
    }
}
