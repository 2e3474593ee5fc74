package com.welsalia.common.data.bean

/** Feedback sent to the product-config server. */
data class Feedback(val content: String? = null, val contact: String? = null, val appPackage: String? = null, val createTime: Long? = null)

/** A good (VIP duration) for sale. */
data class GoodInfo(
    val id: Long = 0,
    val name: String? = null,
    val originalPrice: Double? = null,
    val realPrice: Double = 0.0,
    val displaySwitch: Boolean? = null,
    val type: String? = null,
)

/** The signed-in user; mStatus true: VIP (no ads). */
data class User(
    val id: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null,
    val signature: String? = null,
    val mStatus: Boolean? = null,
)

/** The newest version the server offers. */
data class AppVersion(val versionCode: Int = 0, val versionName: String? = null, val description: String? = null, val downloadUrl: String? = null)

/** An ad material of the app's own (image and landing page). */
data class AdMaterialItem(val material: String? = null, val link: String? = null)

/** The materials shown in place of ads while the app is under audit. */
data class AuditAdMaterialResp(val openScreen: AdMaterialItem? = null)
