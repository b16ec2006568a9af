// Stand-in for the XPopup library: a popup whose content is centered.
package com.lxj.xpopup.core

import android.content.Context

open class CenterPopupView(context: Context) : BasePopupView(context)
