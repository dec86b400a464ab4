/*
 * Describes one tab with its title, key, URL, type, share and refresh flags, default index and
 * group id. A tab can hold nested child tabs, and these are parcelled recursively. getInfoTabs
 * filters a parent's children down to those whose type matches one of the companion's seven type
 * constants. Parcel reads mirror writeToParcel field for field.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class DataTabsInfoModel() : Parcelable
{

    private var title: String? = null
    private var tab: String? = null
    private var url: String? = null
    private var type: String? = null
    private var share: Boolean = false
    private var refresh: Boolean = false
    private var tabs_default: Int = 0
    private var group_id: Int = 0
    fun setGroup_id(group_id:Int)
    {
        this.group_id = group_id;
    }
    fun getGroup_id():Int
    {
        return this.group_id;
    }
    private var list: List<DataTabsInfoModel>? = null
    fun setList(list:List<DataTabsInfoModel>?)
    {
        this.list = list;
    }
    fun getList():List<DataTabsInfoModel>?
    {
        return this.list;
    }
    fun setRefresh(refresh:Boolean)
    {
        this.refresh = refresh;
    }
    fun getRefresh():Boolean
    {
        return this.refresh;
    }
    fun setShare(share:Boolean)
    {
        this.share = share;
    }
    fun getShare():Boolean
    {
        return this.share;
    }
    fun setTab(tab:String?)
    {
     this.tab = tab;
    }
    fun getTab():String?
    {
        return this.tab;
    }
    fun setTabs_default(tabs_default:Int)
    {
        this.tabs_default = tabs_default;
    }
    fun getTabs_default():Int
    {
        return this.tabs_default;
    }
    fun setTitle(title:String?)
    {
     this.title = title;
    }
    fun getTitle():String?
    {
        return this.title;
    }
    fun setType(type:String?)
    {
     this.type = type;
    }
    fun getType():String?
    {
        return this.type;
    }
    fun setUrl(url:String?)
    {
     this.url = url;
    }
    fun getUrl():String?
    {
        return this.url;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(tab)
        dest.writeString(url)
        dest.writeString(type)
        // Booleans are stored as bytes, 1 for true and 0 for false. On reading, any non-zero byte
        // becomes true.
        dest.writeByte((if (share) 1 else 0).toByte())
        dest.writeByte((if (refresh) 1 else 0).toByte())
        dest.writeInt(tabs_default)
        dest.writeInt(group_id)
        // Each child is written through its own writeToParcel, so nesting of any depth is
        // serialised.
        dest.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        title = `in`.readString()
        tab = `in`.readString()
        url = `in`.readString()
        type = `in`.readString()
        share = `in`.readByte().toInt() != 0
        refresh = `in`.readByte().toInt() != 0
        tabs_default = `in`.readInt()
        group_id = `in`.readInt()
        // Uses this class's own CREATOR, so nested child tabs are rebuilt recursively.
        list = `in`.createTypedArrayList(DataTabsInfoModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<DataTabsInfoModel> {
        const val TYPE_H5: String = "h5"
        const val TYPE_NATIVE_NEWS: String = "native_news"
        const val TYPE_NATIVE_GROUP: String = "native_group"
        const val TYPE_NATIVE_MATCH: String = "native_schedule"
        const val TYPE_NATIVE_MEMBER: String = "native_player"
        const val TYPE_NATIVE_COMMENT: String = "native_comment"
        const val TYPE_NATIVE_MATERIAL: String = "native_material"
        /**
         * Returns null when the argument is null or its list is null. Otherwise it returns a new,
         * possibly empty list of the children whose type matches a constant, in their original
         * order. For example, types [h5, "", video, native_player] give [h5, native_player].
         */
        fun getInfoTabs(playerInfoTabs:DataTabsInfoModel?):List<DataTabsInfoModel>?
        {
            if (playerInfoTabs == null)
            {
                return null
            }
            var tmp =playerInfoTabs.getList()
            var list = mutableListOf<DataTabsInfoModel>()
            if (tmp == null)
            {
                return null
            }
            var size=tmp.size
            for(i in 0 until  size)
            {
                // Children with a null or empty type are skipped before any comparison.
                if (!TextUtils.isEmpty(tmp!![i].getType()))
                {
                    // Matching is an exact, case-sensitive comparison against the seven type
                    // constants.
                    if((TYPE_H5 == tmp[i].getType()||TYPE_NATIVE_COMMENT == tmp[i].getType()||TYPE_NATIVE_NEWS == tmp[i].getType()) ||(TYPE_NATIVE_MATCH == tmp[i].getType())||(TYPE_NATIVE_MEMBER == tmp[i].getType())||(TYPE_NATIVE_GROUP == tmp[i].getType())||(TYPE_NATIVE_MATERIAL == tmp[i].getType()) )
                    {
                        list.add(tmp[i])
                    }
                }

            }
            // The result is a fresh list, and the source list is not modified.
            return list
        }
        override fun createFromParcel(parcel: Parcel): DataTabsInfoModel {
            return DataTabsInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<DataTabsInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
