package com.welsalia.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import toast.ToastUtils

/**
 * Runtime permissions for a page: grantedCallback runs once all are granted (at once when they already are);
 * otherwise the system asks — after the rationale toast when the user refused before — and a refusal runs
 * deniedCallback, with the deniedForeverMsg toast when the system will no longer ask.
 */
object PermissionHelper {

    fun request(
        fragment: Fragment,
        permissions: List<String>,
        rationale: String,
        deniedForeverMsg: String,
        deniedCallback: () -> Unit = {},
        grantedCallback: () -> Unit,
    ) {
        val context = fragment.requireContext()
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            grantedCallback()
            return
        }
        if (permissions.any { fragment.shouldShowRequestPermissionRationale(it) }) ToastUtils.show(fragment, rationale)
        val asker = PermissionRequestFragment()
        asker.onResult = { granted ->
            if (granted) {
                grantedCallback()
            } else {
                if (permissions.none { fragment.shouldShowRequestPermissionRationale(it) }) ToastUtils.show(fragment, deniedForeverMsg)
                deniedCallback()
            }
        }
        fragment.childFragmentManager.beginTransaction().add(asker, PermissionRequestFragment.TAG).commitNow()
        @Suppress("DEPRECATION")
        asker.requestPermissions(permissions.toTypedArray(), PermissionRequestFragment.REQUEST_CODE)
    }
}

/** A view-less child fragment that asks the system and reports whether every permission was granted. */
class PermissionRequestFragment : Fragment() {
    internal var onResult: ((Boolean) -> Unit)? = null

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onResult?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    companion object {
        const val TAG = "permission_request"
        const val REQUEST_CODE = 0x7e11
    }
}
