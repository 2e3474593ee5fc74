/*
 * Supplies a fixed list of 24 PayVipBean entries, each pairing a masked text line with a mipmap
 * image. The entries come in three groups of eight, and each group uses the same eight images in
 * the same order.
 */
package com.velnerel.ddtz.module.vip

import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.PayVipBean

class PayVipList {
    /**
     * The getter builds a new list on every access, so callers that need one stable instance
     * should keep the result.
     */
    val payVipList: List<PayVipBean>
        get() {
            // The image for entry i is the one at position i mod 8; for example, entry 9 gets
            // default_vip_bg, the same image as entry 1.
            return listOf<PayVipBean>(
                PayVipBean("用户**茂**购买了", R.mipmap.white),
                PayVipBean("用户**荣**购买了", R.mipmap.default_vip_bg),
                PayVipBean("用户**地**购买了", R.mipmap.ic_splash_bg_top),
                PayVipBean("用户**纪**购买了", R.mipmap.member_bg_top),
                PayVipBean("用户**瑶**购买了", R.mipmap.ic_splash_bg_top_small),
                PayVipBean("用户**志**购买了", R.mipmap.ic_dialog_bg),
                PayVipBean("用户**波**购买了", R.mipmap.ic_bg),
                PayVipBean("用户**川**购买了", R.mipmap.bg_nav_select),

                PayVipBean("用户**山**购买了", R.mipmap.white),
                PayVipBean("用户**乐**购买了", R.mipmap.default_vip_bg),
                PayVipBean("用户**蓝**购买了", R.mipmap.ic_splash_bg_top),
                PayVipBean("用户**桔**购买了", R.mipmap.member_bg_top),
                PayVipBean("用户**安**购买了", R.mipmap.ic_splash_bg_top_small),
                PayVipBean("用户**美**购买了", R.mipmap.ic_dialog_bg),
                PayVipBean("用户**亿**购买了", R.mipmap.ic_bg),
                PayVipBean("用户**包**购买了", R.mipmap.bg_nav_select),

                PayVipBean("用户**云**购买了", R.mipmap.white),
                PayVipBean("用户**卿**购买了", R.mipmap.default_vip_bg),
                PayVipBean("用户**离**购买了", R.mipmap.ic_splash_bg_top),
                PayVipBean("用户**齐**购买了", R.mipmap.member_bg_top),
                PayVipBean("用户**汪**购买了", R.mipmap.ic_splash_bg_top_small),
                PayVipBean("用户**小**购买了", R.mipmap.ic_dialog_bg),
                PayVipBean("用户**见**购买了", R.mipmap.ic_bg),
                PayVipBean("用户**宗**购买了", R.mipmap.bg_nav_select)
            )
        }
}
