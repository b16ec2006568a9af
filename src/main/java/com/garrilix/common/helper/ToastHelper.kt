/*
 * Shows short toasts through AppConfig.context, so it fails if called before App.onCreate sets it.
 */
package com.garrilix.common.helper

import android.widget.Toast
import com.garrilix.common.app.AppConfig

object ToastHelper {
    fun showToast(msg: String?) {
        Toast.makeText(AppConfig.context, msg, Toast.LENGTH_SHORT).show()
    }
}
