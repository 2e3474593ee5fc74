package com.welsalia.base.arch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel(app: Application) : AndroidViewModel(app) {

    fun getApp(): Application = getApplication()

    /**
     * Runs block off the main thread in the view model's scope; its result or error reaches the
     * onSuccess / onError callbacks on the main thread.
     */
    fun <T> execute(block: suspend CoroutineScope.() -> T): Execution<T> {
        val execution = Execution<T>()
        viewModelScope.launch {
            try {
                execution.succeed(withContext(Dispatchers.IO) { block() })
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Throwable) {
                execution.fail(e)
            }
        }
        return execution
    }

    /** The pending result of execute; a callback added after the result arrived runs at once. */
    class Execution<T> internal constructor() {
        private var done = false
        private var result: T? = null
        private var error: Throwable? = null
        private var success: ((T) -> Unit)? = null
        private var failure: ((Throwable) -> Unit)? = null

        @Suppress("UNCHECKED_CAST")
        fun onSuccess(callback: (T) -> Unit): Execution<T> {
            success = callback
            if (done && error == null) callback(result as T)
            return this
        }

        fun onError(callback: (Throwable) -> Unit): Execution<T> {
            failure = callback
            error?.let(callback)
            return this
        }

        internal fun succeed(value: T) {
            done = true
            result = value
            success?.invoke(value)
        }

        internal fun fail(e: Throwable) {
            done = true
            error = e
            failure?.invoke(e)
        }
    }
}
