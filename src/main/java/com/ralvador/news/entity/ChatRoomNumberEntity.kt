/*
 * Parcelable model built from nested Parcelables: the outer entity holds two ints, a string, a
 * list of User and one Strategy, and Strategy holds three Rule objects. Each level's writeToParcel
 * writes its own fields and hands nested objects to writeTypedList or writeParcelable, which call
 * the nested writeToParcel. The Parcel constructors read back in the same order, using each nested
 * CREATOR or class loader to rebuild the children. Nulls pass through at every level: a null list,
 * Strategy or Rule is written as a marker and read back as null.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ChatRoomNumberEntity() : Parcelable {

    var success: Int = 0

    var refresh_interval: Int = 0
    var value: String? = null

    var avatar_list: List<User>? = null
    var strategy: Strategy? = null

    /**
     * Read order mirrors writeToParcel: success, refresh_interval, value, the User list, then the
     * Strategy.
     */
    protected constructor(`in`: Parcel) : this() {
        this.success = `in`.readInt()
        this.refresh_interval = `in`.readInt()
        this.value = `in`.readString()
        // createTypedArrayList uses User.CREATOR for each element and returns null when
        // writeTypedList was given a null list.
        this.avatar_list = `in`.createTypedArrayList(User.CREATOR)
        // The class loader taken from Strategy lets readParcelable find Strategy's CREATOR; it
        // yields null when a null strategy was written.
        this.strategy = `in`.readParcelable<Strategy>(Strategy::class.java!!.getClassLoader())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.success)
        dest.writeInt(this.refresh_interval)
        dest.writeString(this.value)
        dest.writeTypedList(avatar_list)
        dest.writeParcelable(this.strategy, flags)
    }

    /**
     * One avatar entry whose five strings are written and read in declaration order.
     */
    class User() : Parcelable {

        var avatar_small: String? = null
        var username: String? = null
        var user_id: String? = null
        var level_img: String? = null
        var user_home_scheme: String? = null

        protected constructor(`in`: Parcel) : this() {
            this.avatar_small = `in`.readString()
            this.username = `in`.readString()
            this.user_id = `in`.readString()
            this.level_img = `in`.readString()
            this.user_home_scheme = `in`.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.avatar_small)
            dest.writeString(this.username)
            dest.writeString(this.user_id)
            dest.writeString(this.level_img)
            dest.writeString(this.user_home_scheme)
        }

        companion object CREATOR : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User {
                return User(source)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Strategy() : Parcelable {

        /**
         * Field declaration order differs from parcel order; writeToParcel and the Parcel
         * constructor both use rule1, rule2, show, and that pairing is what must stay in step.
         */
        var rule2: Rule? = null
        var rule1: Rule? = null
        var show: Rule? = null

        protected constructor(`in`: Parcel) : this() {
            this.rule1 = `in`.readParcelable<Rule>(Rule::class.java!!.getClassLoader())
            this.rule2 = `in`.readParcelable<Rule>(Rule::class.java!!.getClassLoader())
            this.show = `in`.readParcelable<Rule>(Rule::class.java!!.getClassLoader())
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(this.rule1, flags)
            dest.writeParcelable(this.rule2, flags)
            dest.writeParcelable(this.show, flags)
        }

        companion object CREATOR : Parcelable.Creator<Strategy> {
            override fun createFromParcel(source: Parcel): Strategy {
                return Strategy(source)
            }

            override fun newArray(size: Int): Array<Strategy?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Rule() : Parcelable {

        var value: Int = 0
        var queue: Int = 0

        /**
         * Reads queue before value, matching writeToParcel; the declaration order of the fields
         * plays no part.
         */
        protected constructor(`in`: Parcel) : this() {
            this.queue = `in`.readInt()
            this.value = `in`.readInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.queue)
            dest.writeInt(this.value)
        }

        companion object CREATOR : Parcelable.Creator<Rule> {
            override fun createFromParcel(source: Parcel): Rule {
                return Rule(source)
            }

            override fun newArray(size: Int): Array<Rule?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomNumberEntity> {
        override fun createFromParcel(source: Parcel): ChatRoomNumberEntity {
            return ChatRoomNumberEntity(source)
        }

        override fun newArray(size: Int): Array<ChatRoomNumberEntity?> {
            return arrayOfNulls(size)
        }
    }
}
