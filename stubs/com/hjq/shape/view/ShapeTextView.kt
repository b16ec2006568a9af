// Stand-in for the ShapeView library: a TextView whose background shape is built in code.
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.hjq.shape.builder.ShapeDrawableBuilder

class ShapeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    /**
     * The shape attributes in attrs are ignored here, unlike ShapeView, which reads them into this
     * builder.
     */
    val shapeDrawableBuilder: ShapeDrawableBuilder = ShapeDrawableBuilder(this)
}
