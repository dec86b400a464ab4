/*
 * Holds a set of ad settings (a click area, switch and interval numbers, a splash timeout, an
 * opening flag and nested ad models) and carries them through an Android Parcel. writeToParcel
 * emits the seven fields in one fixed order. CREATOR rebuilds a new instance through the protected
 * constructor, while readFromParcel refills an existing instance, and both read that same order
 * back. Nested models go through writeParcelable/readParcelable, so each must itself be Parcelable
 * and is loaded with its own class's loader.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class AdConfigEntity : Parcelable {

    private var click_area: ClickAreaEntity? = null
    private var pgid_switch = 0
    private var bit_ad: AdsBitModel? = null
    private var custom_app_loading: CustomAppLoadingModel? = null
    private var popup_interval = 0
    private var splash_time_out: Long =0
    private var init_ad_open: Boolean = false

    fun getBit_ad(): AdsBitModel? {
        return bit_ad
    }

    fun getClick_area(): ClickAreaEntity? {
        return click_area
    }

    fun getCustom_app_loading(): CustomAppLoadingModel? {
        return custom_app_loading
    }

    fun getInit_ad_open(): Boolean {
        return init_ad_open
    }

    fun getPgid_switch(): Int {
        return pgid_switch
    }

    fun getPopup_interval(): Int {
        return popup_interval
    }

    fun getSplash_time_out(): Long {
        return splash_time_out
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, because reading one out of
     * place shifts every later value. For example, swapping the two readInt calls would put the
     * popup interval into pgid_switch and pgid_switch into popup_interval.
     */
    fun readFromParcel(source: Parcel) {
        this.click_area = source.readParcelable(ClickAreaEntity::class.java.classLoader)
        this.pgid_switch = source.readInt()
        this.bit_ad = source.readParcelable(AdsBitModel::class.java.classLoader)
        this.custom_app_loading = source.readParcelable(CustomAppLoadingModel::class.java.classLoader)
        this.popup_interval = source.readInt()
        this.splash_time_out = source.readLong()
        this.init_ad_open = source.readByte().toInt() != 0
    }

    fun setBit_ad(bit_ad: AdsBitModel?) {
        this.bit_ad = bit_ad
    }

    fun setClick_area(click_area: ClickAreaEntity?) {
        this.click_area = click_area
    }

    fun setCustom_app_loading(custom_app_loading: CustomAppLoadingModel?) {
        this.custom_app_loading = custom_app_loading
    }

    fun setInit_ad_open(init_ad_open: Boolean) {
        this.init_ad_open = init_ad_open
    }

    fun setPgid_switch(pgid_switch: Int) {
        this.pgid_switch = pgid_switch
    }

    fun setPopup_interval(popup_interval: Int) {
        this.popup_interval = popup_interval
    }

    fun setSplash_time_out(splash_time_out: Long) {
        this.splash_time_out = splash_time_out
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.click_area, flags)
        dest.writeInt(this.pgid_switch)
        dest.writeParcelable(this.bit_ad, flags)
        dest.writeParcelable(this.custom_app_loading, flags)
        dest.writeInt(this.popup_interval)
        dest.writeLong(this.splash_time_out)
        // The flag travels as a byte, 1 for true and 0 for false; both readers treat any nonzero
        // byte as true.
        dest.writeByte((if (this.init_ad_open) 1 else 0).toByte())
    }

    constructor() {}

    /**
     * Repeats readFromParcel's reads, so a field added or moved must change writeToParcel, this
     * constructor and readFromParcel together.
     */
    protected constructor(`in`: Parcel) {
        this.click_area = `in`.readParcelable(ClickAreaEntity::class.java.classLoader)
        this.pgid_switch = `in`.readInt()
        this.bit_ad = `in`.readParcelable(AdsBitModel::class.java.classLoader)
        this.custom_app_loading = `in`.readParcelable(CustomAppLoadingModel::class.java.classLoader)
        this.popup_interval = `in`.readInt()
        this.splash_time_out = `in`.readLong()
        this.init_ad_open = `in`.readByte().toInt() != 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdConfigEntity> = object : Parcelable.Creator<AdConfigEntity> {
            override fun createFromParcel(source: Parcel): AdConfigEntity {
                return AdConfigEntity(source)
            }

            override fun newArray(size: Int): Array<AdConfigEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
