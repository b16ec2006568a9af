// Stand-in for the ShapeView library: builds a rounded solid background for a view.
package com.hjq.shape.builder

import android.graphics.drawable.GradientDrawable
import android.view.View

class ShapeDrawableBuilder(private val view: View) {
    private var solidColor: Int = 0

    /** Sets the fill colour. */
    fun setSolidColor(color: Int): ShapeDrawableBuilder {
        solidColor = color
        return this
    }

    /** Applies the shape as the view's background. */
    fun intoBackground() {
        view.background = GradientDrawable().apply {
            setColor(solidColor)
            // The corner radius is fixed at 14dp here, unlike ShapeView, whose builder takes its
            // radius from the view's XML attributes.
            cornerRadius = 14 * view.resources.displayMetrics.density
        }
    }
}
