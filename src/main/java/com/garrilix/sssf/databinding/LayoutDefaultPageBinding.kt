/*
 * Drives the shared overlay that sits over a screen's content. From the status of a NetworkResult,
 * it shows the loading, fail or empty page, or hides itself. Parent bindings pass their result and
 * retry listener in as resource and callback, and each set triggers a pass. The pass then hands
 * the message and callback on to the fail page.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.Status
import com.garrilix.sssf.R

abstract class LayoutDefaultPageBinding(root: View) : ViewDataBinding(root) {
    val loadingPage: LayoutLoadingPageBinding = DataBindingUtil.bind(root.findViewById<View>(R.id.loadingPage))!!
    val failPage: LayoutFailPageBinding = DataBindingUtil.bind(root.findViewById<View>(R.id.failPage))!!
    val emptyPage: LayoutEmptyPageBinding = DataBindingUtil.bind(root.findViewById<View>(R.id.emptyPage))!!
    var resource: NetworkResult<*>? = null
        set(value) { field = value; requestRebind() }
    var callback: RetryListener? = null
        set(value) { field = value; requestRebind() }
}

class LayoutDefaultPageBindingImpl(component: DataBindingComponent?, root: View) : LayoutDefaultPageBinding(root) {
    init { requestRebind() }

    override fun executeBindings() {
        // A null resource gives a null status, which matches none of the three cases, so the
        // overlay and all its pages are hidden, just as for any other status.
        val status = resource?.status
        // The overlay covers the page only while loading, after an error or with no data.
        root.visibility = if (status == Status.LOADING || status == Status.ERROR || status == Status.EMPTY) View.VISIBLE else View.GONE
        loadingPage.root.visibility = if (status == Status.LOADING) View.VISIBLE else View.GONE
        failPage.root.visibility = if (status == Status.ERROR) View.VISIBLE else View.GONE
        emptyPage.root.visibility = if (status == Status.EMPTY) View.VISIBLE else View.GONE
        // The fail page gets these on every pass, even while hidden, so it already holds the
        // current message and callback when an error makes it visible.
        failPage.errorDescription = resource?.message
        failPage.callback = callback
    }
}
