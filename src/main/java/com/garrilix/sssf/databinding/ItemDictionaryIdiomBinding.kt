/*
 * Binds one dictionary list row, showing the idiom's four word parts joined into a single text.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.common.bean.IdiomItem
import com.garrilix.sssf.R

abstract class ItemDictionaryIdiomBinding(root: View) : ViewDataBinding(root) {
    val tvWord: TextView = root.requireViewById(R.id.tvWord)
    var item: IdiomItem? = null
        set(value) { field = value; requestRebind() }
}

class ItemDictionaryIdiomBindingImpl(component: DataBindingComponent?, root: View) : ItemDictionaryIdiomBinding(root) {
    override fun executeBindings() {
        // Null parts count as empty, so parts "a", "b", null and "d" give "abd"; a null item gives
        // null text.
        tvWord.text = item?.let { it.word1.orEmpty() + it.word2.orEmpty() + it.word3.orEmpty() + it.word4.orEmpty() }
    }
}
