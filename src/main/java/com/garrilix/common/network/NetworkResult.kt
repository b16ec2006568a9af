/*
 * The outcome type that request returns; request itself produces only SUCCESS and ERROR.
 */
package com.garrilix.common.network

enum class Status { SUCCESS, ERROR, LOADING, EMPTY }

data class NetworkResult<out T>(val status: Status, val data: T?, val message: String? = null)

interface RetryListener {
    fun reload()
}
