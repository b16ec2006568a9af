// Stand-in for the XPopup library: a popup whose content is centered.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class CenterPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity: Int = Gravity.CENTER
}
