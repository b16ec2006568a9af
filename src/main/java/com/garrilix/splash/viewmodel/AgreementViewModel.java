/*
 * Empty view model that adds nothing to BaseViewModel.
 */
package com.garrilix.splash.viewmodel;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

public final class AgreementViewModel extends BaseViewModel {
}
