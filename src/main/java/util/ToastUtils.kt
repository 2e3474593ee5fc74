package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** The Java side's toast: the same short toast as toast.ToastUtils. */
object ToastUtils {
    @JvmStatic
    fun show(context: Context?, msg: String?) = toast.ToastUtils.show(context, msg)

    /** Opens the app store's page of packageName, in the store marketPackage names when it is not empty. */
    @JvmStatic
    fun goToMarket(activity: Activity, packageName: String, marketPackage: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (marketPackage.isNotEmpty()) intent.setPackage(marketPackage)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            show(activity, "未找到应用商店")
        }
    }
}
