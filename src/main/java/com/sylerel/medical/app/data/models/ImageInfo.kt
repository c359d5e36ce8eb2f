package com.sylerel.medical.app.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One gallery image: its URL, source link and HTML description, passed to a page as "image_info".
 */
class ImageInfo() : Parcelable {
    var url: String = ""
    var source: String = ""
    var description: String = ""

    private constructor(parcel: Parcel) : this() {
        url = parcel.readString() ?: ""
        source = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(source)
        dest.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageInfo> {
            override fun createFromParcel(parcel: Parcel) = ImageInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ImageInfo>(size)
        }
    }
}
