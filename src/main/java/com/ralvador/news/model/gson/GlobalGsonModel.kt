/*
 * Holds a top-level bundle of menus, data, config, emoji package, modules, local push entries and
 * news templates, and lets it pass between Android components as a Parcelable. writeToParcel
 * writes the seven fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must change together.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.entity.LocalNotifyEntity
import com.ralvador.news.model.ConfigModel
import com.ralvador.news.model.EmojiPackageModel
import com.ralvador.news.model.ModuleModel
import com.ralvador.news.model.NewsTemplateModel

class GlobalGsonModel() : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected constructor(parcel: Parcel) : this() {
        menus = parcel.readParcelable(MenusGsonModel::class.java.classLoader)
        data = parcel.readParcelable(MenusGsonModel::class.java.classLoader)
        config = parcel.readParcelable(ConfigModel::class.java.classLoader)
        emoji = parcel.readParcelable(EmojiPackageModel::class.java.classLoader)
        // A list written from null comes back as null here, so a null modules value survives the
        // round trip.
        modules = parcel.createTypedArrayList(ModuleModel.CREATOR)
        localpush = parcel.createTypedArrayList(LocalNotifyEntity.CREATOR)
        template = parcel.createTypedArrayList(NewsTemplateModel.CREATOR)
    }

    @JvmField
    var menus: MenusGsonModel? = null
    @JvmField
    var data: MenusGsonModel? = null
    @JvmField
    var config: ConfigModel? = null
    @JvmField
    var emoji: EmojiPackageModel? = null
    @JvmField
    var modules: List<ModuleModel>? = null
    @JvmField
    var localpush: List<LocalNotifyEntity>? = null
    @JvmField
    var template: List<NewsTemplateModel>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(menus, flags)
        parcel.writeParcelable(data, flags)
        parcel.writeParcelable(config, flags)
        parcel.writeParcelable(emoji, flags)
        parcel.writeTypedList(modules)
        parcel.writeTypedList(localpush)
        parcel.writeTypedList(template)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlobalGsonModel> {
        override fun createFromParcel(parcel: Parcel): GlobalGsonModel {
            return GlobalGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<GlobalGsonModel?> {
            return arrayOfNulls(size)
        }
    }
}
