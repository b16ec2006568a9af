/*
 * Sets a RecyclerView's layout manager and adapter in one call, adds a vertical divider by
 * default, and returns the view for chaining. Each call adds another divider.
 */
package com.garrilix.mvvm.ext

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setupRecycler(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    showItemDecoration: Boolean = true
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    if (showItemDecoration) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    return this
}
