// Stand-in for the video content SDK: creates the content widgets.
package com.bytedance.sdk.dp

class DPWidgetFactory {
    fun createGrid(params: DPWidgetGridParams): IDPWidget = DPGridWidget(params)
}
