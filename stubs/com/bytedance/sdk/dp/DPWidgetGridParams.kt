// Stand-in for the video content SDK: parameters of the video grid widget.
package com.bytedance.sdk.dp

class DPWidgetGridParams {
    var listener: IDPGridListener? = null
        private set

    fun listener(l: IDPGridListener): DPWidgetGridParams {
        listener = l
        return this
    }

    companion object {
        @JvmStatic
        fun obtain(): DPWidgetGridParams = DPWidgetGridParams()
    }
}
