/*
 * A row of the hand_account table that is also Parcelable, so one book can travel as an extra.
 * Room builds rows through the no-argument constructor and the setters. The five-argument
 * constructor is used by other code and by the parcel creator.
 */
package com.velnerel.ddtz.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** A hand-journal book: cover (icon, the drawable name or address, and iconName), name, time and list order. */
@Entity(tableName = "hand_account")
public class HandAccoutEntity implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String icon;
    private String iconName;
    private String name;
    private String time;
    /**
     * Order key for the book list: the DAO sorts by it descending and breaks ties by id. Being a
     * primitive, it is 0 for a new book.
     */
    private long index;

    public HandAccoutEntity() {
    }

    @Ignore
    public HandAccoutEntity(Long id, String icon, String iconName, String name, String time) {
        this.id = id;
        this.icon = icon;
        this.iconName = iconName;
        this.name = name;
        this.time = time;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public long getIndex() { return index; }
    public void setIndex(long index) { this.index = index; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue lets a null id (a book not yet inserted) be parcelled. The creator must read
        // the fields back in exactly this order.
        dest.writeValue(id);
        dest.writeString(icon);
        dest.writeString(iconName);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeLong(index);
    }

    public static final Creator<HandAccoutEntity> CREATOR = new Creator<HandAccoutEntity>() {
        @Override
        public HandAccoutEntity createFromParcel(Parcel in) {
            HandAccoutEntity e = new HandAccoutEntity((Long) in.readValue(Long.class.getClassLoader()),
                    in.readString(), in.readString(), in.readString(), in.readString());
            // index is not a constructor parameter, so it is read last, matching its place in
            // writeToParcel.
            e.index = in.readLong();
            return e;
        }

        @Override
        public HandAccoutEntity[] newArray(int size) {
            return new HandAccoutEntity[size];
        }
    };
}
