package com.garrilix.splash.viewmodel;

import kotlin.Metadata;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * No members of its own; all behaviour comes from BaseViewModel.
 */
@Metadata
public final class HomeSplashViewModel extends BaseViewModel {
}
