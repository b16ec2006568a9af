/*
 * A single host activity for fragments. launch puts a fragment's class name and an optional
 * argument bundle into the intent, and onCreate rebuilds that fragment by name through the
 * fragment factory and places it in the content view. The fragment class therefore needs a public
 * no-argument constructor, and only the bundle carries data across; the passed instance's own
 * state is not used.
 */
package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows one fragment, named in the intent, with its arguments. Started without one (as the launcher),
 * it shows the fragment named by its "fragment" meta-data in the manifest.
 */
class BaseReplaceFragmentActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the fragment manager restores the fragment on its own, and adding it
        // again would stack a second copy.
        if (savedInstanceState != null) return
        val name = intent.getStringExtra(EXTRA_FRAGMENT)
            ?: packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData.getString("fragment")!!
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
        // A missing extra leaves the arguments null.
        fragment.arguments = intent.getBundleExtra(EXTRA_ARGUMENTS)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    companion object {
        const val EXTRA_FRAGMENT = "fragment"
        const val EXTRA_ARGUMENTS = "arguments"

        @JvmStatic
        fun launch(fragment: Fragment, activity: Activity?, bundle: Bundle?) {
            // A null activity means nothing is started.
            activity?.startActivity(
                Intent(activity, BaseReplaceFragmentActivity::class.java)
                    .putExtra(EXTRA_FRAGMENT, fragment.javaClass.name)
                    .putExtra(EXTRA_ARGUMENTS, bundle)
            )
        }
    }
}
