// Stand-in for the JetpackMvvm library's BaseViewModel, which no registry here serves: the base of
// the app's view models.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
