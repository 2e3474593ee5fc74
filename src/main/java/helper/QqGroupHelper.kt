package helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import toast.ToastUtils

/** Joins a QQ group through the QQ app, by the group's join key. */
object QqGroupHelper {
    fun isValidKey(key: String?): Boolean = !key.isNullOrBlank()

    /** Opens QQ's join page for the group; without a QQ app that can, it says so and returns false. */
    fun joinQqGroup(activity: Activity, key: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key"))
        if (intent.resolveActivity(activity.packageManager) == null) {
            ToastUtils.show(activity, "未安装手机QQ或安装的版本不支持")
            return false
        }
        activity.startActivity(intent)
        return true
    }
}
