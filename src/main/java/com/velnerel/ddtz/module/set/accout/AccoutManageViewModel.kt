/*
 * Reads the user once from TestConfigManager when created and keeps it in a LiveData. Each change
 * is written to TestConfigManager first and then published, and a null value stands for logged
 * out.
 */
package com.velnerel.ddtz.module.set.accout

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.module.base.MYBaseViewModel
import com.welsalia.common.TestConfigManager

/** The signed-in user, whose signature it saves and whom it logs out. */
class AccoutManageViewModel(app: Application) : MYBaseViewModel(app) {
    val user = MutableLiveData(TestConfigManager.getUser(app))

    fun saveSignature(signature: String) {
        // Returns without storing anything when no user is signed in.
        val changed = user.value?.copy(signature = signature) ?: return
        TestConfigManager.setUser(getApp(), changed)
        user.value = changed
    }

    fun logout() {
        TestConfigManager.setUser(getApp(), null)
        user.value = null
    }
}
