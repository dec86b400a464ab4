/*
 * Carries the state of one background video upload between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. Nullable
 * Long fields are written as a presence byte followed by the value. Nullable Booleans are packed
 * into a single byte: 0 for null, 1 for true, 2 for false. Equality and hashing use only
 * primaryKey, and equals also accepts a bare Long so a model can be matched against a stored key.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class DQDBgUploadModel() : Parcelable
{


    var commitUrl: String? = null

    /**
     * 视频上传路径
     */
    var videoUpPath: String? = null

    /**
     * 获取七牛视频token的url
     */
    var qnTokenUrl: String? = null

    /**
     * 未压缩视频路径
     */
    var videoPath: String? = null

    /**
     * 压缩后的视频路径
     */
    var videoCompressPath: String? = null
    var mDuration: Long? = null
    var qnToken: String? = null
    var commitHeaderParams: HashMap<String, String>? = null
    var commitParams: HashMap<String, String>? = null
    var success: Boolean? = false

    /**
     * 是发帖否走发送帖子成功回调
     */
    var fromTopicPublish: Boolean? = false

    /**
     * 是否红包雨
     */
    var isRedRainEnable: Boolean? = false

    /**
     * 数据库主键id
     */
    var primaryKey: Long? = null

    /**
     * 视频上传成功后视频唯一文件名
     */
    var videoFileName: String? = null

    /**
     * 封面路径占位
     */
    var thumbModel: ThumbModel? = null

    protected constructor(`in`: Parcel) : this() {
        // A presence byte of 0 means the Long was null and no Long follows, so the next read is
        // the first string.
        mDuration = if (`in`.readByte().toInt() == 0) null else `in`.readLong()
        commitUrl = `in`.readString()
        videoUpPath = `in`.readString()
        qnTokenUrl = `in`.readString()
        videoPath = `in`.readString()
        videoCompressPath = `in`.readString()
        qnToken = `in`.readString()
        val readByte: Byte = `in`.readByte()
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value gives false.
        // For example, success = false is written as 2 and read back as false.
        success = if (readByte == 0.toByte()) null else readByte == 1.toByte()
        val readByte1: Byte = `in`.readByte()
        fromTopicPublish = if (readByte1 == 0.toByte()) null else readByte1 == 1.toByte()
        val readByte2: Byte = `in`.readByte()
        isRedRainEnable = if (readByte2 == 0.toByte()) null else readByte2 == 1.toByte()
        primaryKey = if (`in`.readByte().toInt() == 0) null else `in`.readLong()
        videoFileName = `in`.readString()
        // The class loader is passed so ThumbModel can be resolved. The parcelable sits between
        // videoFileName and the two maps, matching writeToParcel.
        thumbModel = `in`.readParcelable(ThumbModel::class.java.getClassLoader())
        // Both maps are read last, in header-then-params order, and the casts are unchecked.
        @Suppress("UNCHECKED_CAST")
        commitHeaderParams = `in`.readSerializable() as HashMap<String, String>?
        @Suppress("UNCHECKED_CAST")
        commitParams = `in`.readSerializable() as HashMap<String, String>?
    }


    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // A Long argument is compared directly with primaryKey, so a model with key 5 equals 5L.
        if (other is Long) return primaryKey == other else if (other is DQDBgUploadModel) {
            // A model whose key is 0 never equals another model. Two models with null keys compare
            // as equal.
            return if (primaryKey == 0L) false else primaryKey == other.primaryKey
        } else return false
    }

    override fun hashCode(): Int {
        // A null key hashes to 0, the same value as the hash of key 0L.
        return primaryKey?.hashCode() ?: 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (mDuration == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeLong(mDuration!!)
        }
        dest.writeString(commitUrl)
        dest.writeString(videoUpPath)
        dest.writeString(qnTokenUrl)
        dest.writeString(videoPath)
        dest.writeString(videoCompressPath)
        dest.writeString(qnToken)
        // Written with the same 0/1/2 encoding that the Parcel constructor decodes.
        dest.writeByte((if (success == null) 0 else if (success!!) 1 else 2).toByte())
        dest.writeByte(
            ((if (fromTopicPublish == null) 0 else if (fromTopicPublish!!) 1 else 2).toByte())
        )
        dest.writeByte(
            ((if (isRedRainEnable == null) 0 else if (isRedRainEnable!!) 1 else 2).toByte())
        )
        if (primaryKey == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeLong(primaryKey!!)
        }
        dest.writeString(videoFileName)
        dest.writeParcelable(thumbModel, flags)
        dest.writeSerializable(commitHeaderParams)
        dest.writeSerializable(commitParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android uses this CREATOR to rebuild instances and arrays from a Parcel.
    companion object CREATOR : Parcelable.Creator<DQDBgUploadModel> {

        override fun createFromParcel(`in`: Parcel): DQDBgUploadModel {
            return DQDBgUploadModel(`in`)
        }

        override fun newArray(size: Int): Array<DQDBgUploadModel?> {
            return arrayOfNulls(size)
        }
    }
}
