/*
 * Process-wide settings: the debug flag, the backend address ApiClient reads, and the Application
 * context that App.onCreate sets. baseUrl is read again on every access, so a changed property
 * applies to the next request.
 */
package com.garrilix.common.app

import android.content.Context

object AppConfig {
    var isDebug = false

    /** The backend's base URL: the api.base.url setting, else the API server on this machine. */
    val baseUrl: String
        get() = System.getProperty("api.base.url") ?: "http://localhost:8080/"

    lateinit var context: Context
}
