/*
 * The event hub shared by all screens. There is one AppViewModel per process, reached through
 * appViewModel(), whose EventLiveData fields carry one-shot results between view models and
 * fragments. Each EventLiveData counts its own changes through a forever observer. A fragment
 * observer compares that count with the count at the moment it subscribed, so the value already
 * held then is skipped.
 */
package com.garrilix.common.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import unnamed.AuthResult

/** An app-wide event: a fragment that observes it gets only the values set after it subscribed. */
class EventLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    init {
        // observeForever must run on the main thread, so every EventLiveData must be created
        // there. Registered first, this observer sees each change before any fragment observer
        // does.
        observeForever { version++ }
    }

    fun observeInFragment(fragment: Fragment, observer: Observer<T>) {
        val subscribedAt = version
        // For example, subscribing when version is 3: the replayed old value arrives while version
        // is still 3 and is dropped, and the next set raises it to 4 and is delivered.
        observe(fragment.viewLifecycleOwner) { if (version > subscribedAt) observer.onChanged(it) }
    }
}

/** State and events shared by all screens; the Application makes one per start. */
class AppViewModel : ViewModel() {
    val collectedLiveData = EventLiveData<Boolean>()
    val redPaperResult = EventLiveData<RedPaperModel.Result>()
    val wechatCodeEvent = EventLiveData<String>()
    val yiDunAuthEvent = EventLiveData<YiDunAuthModel>()
    val authResultEvent = EventLiveData<AuthResult>()
    val withdrawAllowed = EventLiveData<Boolean>()
    val wechatSuccess = EventLiveData<Boolean>()
    val alipaySuccess = EventLiveData<Boolean>()
    val rewardVideoReady = EventLiveData<Boolean>()
    val rewardCountEvent = EventLiveData<Boolean>()
    val submitEvent = EventLiveData<Triple<String, String, String>>()

    companion object {
        // Reading this before App.onCreate assigns it throws an uninitialized-property exception.
        lateinit var current: AppViewModel
    }
}

fun appViewModel(): AppViewModel = AppViewModel.current
