package com.velnerel.ddtz.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/** A page of book accountId: its name, saved image (descPath), stickers as JSON, time and number. */
@Entity(tableName = "hand_account_desc")
class HandAccountDescEntity(
    @PrimaryKey(autoGenerate = true) var id: Long?,
    var accountId: Long?,
    var descName: String,
    var descPath: String,
    var descStickerJson: String?,
    var createTime: Long?,
    var pageNum: Int?,
) : Parcelable {
    /** Shown with a check box (the list's edit mode); not stored. */
    @Ignore
    var showFlag: Boolean = false

    /** Checked in edit mode; not stored. */
    @Ignore
    var selected: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeValue(accountId)
        dest.writeString(descName)
        dest.writeString(descPath)
        dest.writeString(descStickerJson)
        dest.writeValue(createTime)
        dest.writeValue(pageNum)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HandAccountDescEntity> {
            override fun createFromParcel(p: Parcel) = HandAccountDescEntity(
                p.readValue(null) as Long?, p.readValue(null) as Long?, p.readString()!!, p.readString()!!,
                p.readString(), p.readValue(null) as Long?, p.readValue(null) as Int?
            )

            override fun newArray(size: Int) = arrayOfNulls<HandAccountDescEntity>(size)
        }
    }
}
