/*
 * Binds the fail page, showing the error text and calling the retry callback's reload when the
 * retry view is tapped.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.common.network.RetryListener
import com.garrilix.sssf.R

abstract class LayoutFailPageBinding(root: View) : ViewDataBinding(root) {
    val tvError: TextView = root.requireViewById(R.id.tvError)
    val tvRetry: TextView = root.requireViewById(R.id.tvRetry)
    var callback: RetryListener? = null
        set(value) { field = value; requestRebind() }
    var errorDescription: String? = null
        set(value) { field = value; requestRebind() }
}

class LayoutFailPageBindingImpl(component: DataBindingComponent?, root: View) : LayoutFailPageBinding(root) {
    init { requestRebind() }

    override fun executeBindings() {
        // A null errorDescription falls back to a fixed text, so the previous message is always
        // replaced.
        tvError.text = errorDescription ?: "加载失败"
        // callback is read at tap time, so a tap with no callback does nothing.
        tvRetry.setOnClickListener { callback?.reload() }
    }
}
