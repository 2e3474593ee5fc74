package com.welsalia.common

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import com.welsalia.common.data.bean.AdMaterialItem
import com.welsalia.common.data.bean.AuditAdMaterialResp

/** The framework's application: work that waits for the app's start-up (runAfterInit) and its audit materials. */
open class AhzyApplication : Application() {
    private val afterInit = mutableListOf<() -> Unit>()
    private var initDone = false
    private var auditMaterial: AuditAdMaterialResp? = null

    /** Runs block on the main thread once start-up is done (at once if it is). */
    fun runAfterInit(block: () -> Unit) {
        if (initDone) block() else afterInit.add(block)
    }

    /** Start-up is done: runs the waiting blocks. Call on the main thread. */
    protected fun finishInit() {
        initDone = true
        afterInit.toList().forEach { it() }
        afterInit.clear()
    }

    open fun isDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun getAuditAdMaterialResp(): AuditAdMaterialResp? = auditMaterial

    protected fun setAuditAdMaterialResp(resp: AuditAdMaterialResp?) {
        auditMaterial = resp
    }

    /** Opens the material's landing page. */
    open fun showAdMaterial(activity: Activity, item: AdMaterialItem) {
        item.link?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }
}
