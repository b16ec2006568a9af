/*
 * Base for screens whose layout and view model come from the subclass's generic arguments.
 * onCreateView derives the layout name from the binding class, inflates it through data binding,
 * and ties the binding to the view's lifecycle. onViewCreated then takes the view model from this
 * fragment's ViewModelProvider and runs the subclass hooks in a fixed order. The direct subclass
 * must name concrete classes for both arguments, because typeArgument reads them from its generic
 * superclass.
 */
package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * A fragment with a view model and a data-bound layout, both taken from its type arguments. Once the
 * view is made: initView, then createObserver, then initData.
 */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    lateinit var mActivity: FragmentActivity

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun createObserver() {}

    /** The layout named after the binding class: FragmentToolAllUsionBinding gives fragment_tool_all_usion. */
    open fun layoutId(): Int {
        // Each capital letter except the first gets an underscore before it, then everything is
        // lowercased: FragmentRedPaperBinding gives fragment_red_paper.
        val name = typeArgument(1).simpleName.removeSuffix("Binding")
            .replace(Regex("(?<!^)([A-Z])"), "_$1").lowercase()
        // getIdentifier returns 0 when no such layout exists, and inflating 0 then fails. A
        // subclass with a differently named layout must override this.
        return resources.getIdentifier(name, "layout", requireContext().packageName)
    }

    /** True once the fragment has left its activity or its view is gone. */
    fun isFragmentInvalid() = !isAdded || isDetached || view == null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as FragmentActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // With the view's lifecycle as owner, LiveData bound in the layout updates only while the
        // view exists, and stops when it is destroyed.
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so each fragment instance gets its own view model rather than
        // one shared through the activity.
        mViewModel = ViewModelProvider(this)[typeArgument(0) as Class<VM>]
        initView(savedInstanceState)
        // Observers are set up before initData, so results of loads started there are not missed.
        createObserver()
        initData()
    }

    private fun typeArgument(index: Int) =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<*>
}
