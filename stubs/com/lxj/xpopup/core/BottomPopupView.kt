// Stand-in for the XPopup library: a popup whose content sits at the bottom.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class BottomPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity: Int = Gravity.BOTTOM
}
