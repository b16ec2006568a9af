/*
 * Binds one idiom story list row, putting the item's title and content into their two text views
 * whenever item is set.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.common.bean.ToolReadBean
import com.garrilix.sssf.R

abstract class ItemToolIdiomStoryBinding(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.requireViewById(R.id.tvTitle)
    val tvContent: TextView = root.requireViewById(R.id.tvContent)
    var item: ToolReadBean.ReadItem? = null
        set(value) { field = value; requestRebind() }
}

class ItemToolIdiomStoryBindingImpl(component: DataBindingComponent?, root: View) : ItemToolIdiomStoryBinding(root) {
    override fun executeBindings() {
        // A null item sets both texts to null, so the old row's texts never stay behind.
        tvTitle.text = item?.title
        tvContent.text = item?.content
    }
}
