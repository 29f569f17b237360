package com.prirero.android.models.result

/**
 * Outcome of a network call: the parsed data, the failure with its HTTP code when there was one,
 * or a call still in progress.
 */
sealed class NetworkResult<out T> {

    data class Success<out T>(val data: T) : NetworkResult<T>()

    data class Error(val exception: Throwable, val httpCode: Int? = null) : NetworkResult<Nothing>()

    object Loading : NetworkResult<Nothing>()
}
