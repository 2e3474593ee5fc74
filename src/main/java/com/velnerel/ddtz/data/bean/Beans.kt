package com.velnerel.ddtz.data.bean

import androidx.annotation.DrawableRes

/** A built-in cover: its name, price and the drawable name in url. */
data class ResourcesItemModel(val name: String, val price: Int, val url: String)

/** A device photo; an empty path or isPhoto false is the camera entry. */
data class AlbumBean(val filePath: String?, val isPhoto: Boolean, var isSelected: Boolean = false)

/** A text colour as "#RRGGBB". */
data class FontColorBean(val color: String, var isSelected: Boolean = false)

/** A text size step (the text size is size + 17). */
data class FontSizeBean(val size: Int, var isSelected: Boolean = false)

/** A downloadable font: value is its file's address. */
data class FontTypeModel(
    val name: String? = null,
    val value: String? = null,
    val category: Int = 0,
    var isSelected: Boolean = false,
)

/** The font catalogue. */
data class FontDataModel(val fonts: List<FontTypeModel> = emptyList())

/** One resource category of the catalogue. */
data class ResClassifyTypeModel(val id: Long = 0, val name: String? = null, val type: String? = null, val icon: String? = null)

/** A purchase-ticker row. */
data class PayVipBean(val text: String, @DrawableRes val bg: Int)
