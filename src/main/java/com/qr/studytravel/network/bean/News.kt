/*
 * Holds one news item and makes it Parcelable, so the secondary constructor and writeToParcel must
 * read and write the same six fields in the same order.
 */
package com.qr.studytravel.network.bean

import android.os.Parcel
import android.os.Parcelable

data class News(
    val create_time: String?,
    val id: Int,
    val img: String?,
    val reply: Int,
    val title: String?,
    val short_content: String?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: string, int, string, int, string, string.
     * Reordering either side puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(create_time)
        parcel.writeInt(id)
        parcel.writeString(img)
        parcel.writeInt(reply)
        parcel.writeString(title)
        parcel.writeString(short_content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild News objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel): News {
            return News(parcel)
        }

        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }
    }
}
