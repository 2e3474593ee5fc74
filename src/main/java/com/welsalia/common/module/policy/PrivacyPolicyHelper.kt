package com.welsalia.common.module.policy

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.welsalia.common.R

/** The user agreement and privacy policy, shown before the app goes on. */
object PrivacyPolicyHelper {
    /** Agree calls agreeCallback; disagree calls disAgreeCallback, or without one leaves the app (closes the page). */
    fun show(activity: Activity, disAgreeCallback: (() -> Unit)? = null, agreeCallback: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_policy_title)
            .setMessage(R.string.privacy_policy_text)
            .setCancelable(false)
            .setPositiveButton(R.string.privacy_policy_agree) { _, _ -> agreeCallback() }
            .setNegativeButton(R.string.privacy_policy_disagree) { _, _ ->
                disAgreeCallback?.invoke() ?: activity.finish()
            }
            .show()
    }
}
