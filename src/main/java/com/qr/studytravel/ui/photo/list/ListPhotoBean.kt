/*
 * Wraps one nullable image address and makes it Parcelable so lists of it can travel in Intent
 * extras; the parcel holds just that string, written by writeToParcel and read back by the Parcel
 * constructor.
 */
package com.qr.studytravel.ui.photo.list

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: 图片bean
 *
 */
class ListPhotoBean(var img: String?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListPhotoBean> {
        override fun createFromParcel(parcel: Parcel): ListPhotoBean {
            return ListPhotoBean(parcel)
        }

        override fun newArray(size: Int): Array<ListPhotoBean?> {
            return arrayOfNulls(size)
        }
    }
}
