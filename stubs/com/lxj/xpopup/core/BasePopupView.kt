// Stand-in for the XPopup library: a popup view laid over the host Activity's window.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class BasePopupView(context: Context) : FrameLayout(context), LifecycleOwner {

    private var registry = LifecycleRegistry(this)
    private var inflated = false

    override val lifecycle: Lifecycle
        get() = registry

    /** Where the content sits inside the full-size popup. */
    protected open val contentGravity: Int = Gravity.CENTER

    open fun getImplLayoutId(): Int = 0

    /** Called once after the layout is inflated; subclasses wire their views here. */
    open fun onCreate() {}

    /**
     * The popup appears at once with no animation, unlike XPopup, which animates it in.
     */
    fun show(): BasePopupView {
        if (parent != null) return this
        if (!inflated) {
            inflated = true
            setBackgroundColor(0x80000000.toInt())
            // Taps outside the content are swallowed here but never dismiss the popup, whereas
            // XPopup dismisses on an outside tap by default.
            isClickable = true
            if (getImplLayoutId() != 0) {
                val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
                (content.layoutParams as FrameLayout.LayoutParams).gravity = contentGravity
                addView(content)
            }
            onCreate()
        }
        if (registry.currentState == Lifecycle.State.DESTROYED) registry = LifecycleRegistry(this)
        val decor = (context as Activity).window.decorView as ViewGroup
        decor.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        registry.currentState = Lifecycle.State.RESUMED
        return this
    }

    /** Removes the popup and destroys its lifecycle. */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        if (registry.currentState != Lifecycle.State.INITIALIZED) registry.currentState = Lifecycle.State.DESTROYED
    }
}
