/*
 * Gives the feedback page a submit that runs the MainApi post inside execute and returns what
 * execute returns, on which the page sets onSuccess and onError.
 */
package com.velnerel.ddtz.module.set.feedback

import android.app.Application
import com.velnerel.ddtz.net.MainApi
import com.velnerel.ddtz.module.base.MYBaseViewModel
import com.welsalia.common.data.bean.Feedback

class FeedbackViewModel(app: Application, private val mainApi: MainApi) : MYBaseViewModel(app) {

    /** Posts the feedback with the app's package and the time. */
    fun submit(content: String, contact: String) = execute {
        mainApi.postFeedback(Feedback(content, contact, getApp().packageName, System.currentTimeMillis()))
    }
}
