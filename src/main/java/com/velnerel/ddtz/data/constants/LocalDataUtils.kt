/*
 * Builds new editor option lists on each call, with nothing selected.
 */
package com.velnerel.ddtz.data.constants

import android.content.Context
import com.velnerel.ddtz.data.bean.FontColorBean
import com.velnerel.ddtz.data.bean.FontSizeBean

/** The text editor's built-in colours and sizes. */
object LocalDataUtils {
    fun getFontColorData(context: Context): List<FontColorBean> = listOf(
        "#333333", "#FFFFFF", "#E53935", "#FB8C00", "#FDD835", "#43A047", "#1E88E5", "#8E24AA", "#F48FB1", "#795548"
    ).map { FontColorBean(it) }

    /**
     * Eleven steps, 0 to 30 by 3; with the binding's +17 they show as sizes 17 to 47.
     */
    fun getFontSizeData(context: Context): List<FontSizeBean> = (0..30 step 3).map { FontSizeBean(it) }
}
