/*
 * Stores device identifiers, the last known location, an installed-package list, a config update
 * time and a set of capability flags in one key-value store, and reads them back. The store is
 * named by SP_KEY_FILE and comes from SpStoreFactory. Every method first asks ContextHolder for
 * the current context. When there is none, a writer does nothing and a reader returns a fixed
 * fallback. Writers and readers pair up through the shared key constants, and each string format
 * written here must match what its reader parses. Most methods catch exceptions and report them to
 * CrashManager, but the flag methods and spPutInstallPackages have no try block, so their
 * exceptions reach the caller.
 */
package com.cylelin.utils

import android.location.Location
import android.text.TextUtils
import android.util.Log
import com.cylelin.base.ContextHolder
import com.cylelin.base.SpStoreFactory
import com.cylelin.common.core.crash.CrashManager

class Utils {
    companion object{
        /**
         * Used as the log tag and as the CrashManager source name in the catch blocks below.
         */
        val TAG : String = Utils::class.java.simpleName
        /**
         * The flag keys, from here down to SP_KEY_IS_LIMITED_PERSONAL_ADS, are each written by one
         * spPut method and read by the matching spGet method. A change to a key string makes
         * values stored under the old string unreachable.
         */
        const val SP_KEY_IS_PROGRAM_RECOMMEND = "sp_key_is_program_recommend"// 是否程序化广告推荐
        const val SP_KEY_CAN_USE_NETWORK_STATE = "sp_key_can_network_state"
        const val SP_KEY_CAN_USE_PHONE_STATE = "sp_key_can_use_phonestate"
        const val SP_KEY_CAN_READ_INSTALL_PACKAGES = "sp_key_can_install_packages"
        const val SP_KEY_CAN_USE_LOCATION = "sp_key_can_use_location"
        const val SP_KEY_CAN_USE_STORAGE_PERMISSION = "sp_key_can_storage_permission" //存储权限
        /**
         * Used by both spPutCanUseOaid and spGetCanUseOaid, so those two stay paired under this
         * spelling.
         */
        const val SP_KEU_CAN_USE_OAID = "sp_key_can_use_oaid"
        const val SP_KEY_CAN_USE_MAC_ADDRESS = "sp_key_can_use_address"

        const val SP_KEY_IS_LIMITED_PERSONAL_ADS = "sp_key_islimit_personalads"//是否限制个性化广告

        const val SP_KEY_LOCATION = "sp_key_location" // 位置
        const val SP_KEY_MAC_ADDRESS = "sp_key_address" // mac地址
        /**
         * This is the store name passed to SpStoreFactory.getStore in every method, not a key
         * inside the store.
         */
        const val SP_KEY_FILE = "mp_sdk_info"
        const val SP_KEY_IMEI = "spk_key_imei"
        const val SP_KEY_INSTALL_PACKAGES = "sp_key_install_packages"
        /**
         * Holds an Int. spGetTime casts the value back to Int, so a value of another type makes
         * that reader return -1.
         */
        const val SP_KEY_CONFIG_UPDATE_TIME = "sp_config_update_time"
        const val SP_KEY_ANDROID_ID = "sp_key_android_id"
        const val SP_KEY_APP_INSTALL_TIME = "sp_key_app_install_time"

        const val TIMEOUT_FOR_AD_REQUEST: Long = 10000 // Timeout for ad requests
        /**
         * This key is written through both put and putLongTerm, and read back by spGetOaidAsyc and
         * spGetOaidLongTermAsyc respectively.
         */
        const val SP_KEY_OAID = "sp_key_oaid"

        /**
         * Builds "latitude,longitude,accuracy,time", with accuracy truncated to an Int. For
         * example, latitude 31.2, longitude 121.5, accuracy 12.7 and time 1000 give
         * "31.2,121.5,12,1000". spGetLocation reads the fields back by position 0 to 3, so their
         * order here must not change.
         */
        private fun serializeLocation(location: Location): String{
            var stringBuffer=StringBuilder()
            try {
                stringBuffer.append(location.latitude)
                    .append(",")
                    .append(location.longitude)
                    .append(",")
                    .append(location.accuracy.toInt())
                    .append(",")
                    .append(location.time)
            }catch (e : Exception){
                // The builder is not reset after an exception, so the caller stores whatever
                // fields were appended before the failure.
                CrashManager.fireCatchEvent(TAG,"serializeLocation",e)
            }
            return stringBuffer.toString()
        }

        /**
         * Writes the value under SP_KEY_OAID through both put and putLongTerm on the same store.
         */
        fun spPutOaid(oaidValue: String) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    var spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    spStore.put(SP_KEY_OAID, oaidValue)
                    // An empty value still overwrites the regular entry, but it skips the
                    // long-term one. An earlier non-empty long-term OAID therefore stays readable
                    // through spGetOaidLongTermAsyc.
                    if (!TextUtils.isEmpty(oaidValue)) {
                        spStore.putLongTerm(SP_KEY_OAID, oaidValue)
                    }
                }catch (e:Exception){
                    Log.e(TAG,"spPutOaid  e! ",e)
                    CrashManager.fireCatchEvent(TAG,"spPutOaid",e)
                }
            }
        }


        /**
         * Stores the string as given with no empty check, so an empty string replaces any earlier
         * value.
         */
        fun spPutAndroidId(androidId: String) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    var spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    spStore.put(SP_KEY_ANDROID_ID, androidId)
                }catch (e : Exception){
                    CrashManager.fireCatchEvent(TAG,"spPutAndroidId",e)
                }
            }
        }

        /**
         * Writes only through putLongTerm, and spGetAppInstallTime reads through getLongTerm. The
         * two must stay on the same kind of entry.
         */
        fun spPutAppInstallTime(time: Long) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    spStore.putLongTerm(SP_KEY_APP_INSTALL_TIME, time)
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spPutAppInstallTime",e)
                }
            }
        }

        fun spPutMacAddress(address: String) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    spStore.put(SP_KEY_MAC_ADDRESS, address)
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spPutMacAddress",e)
                }
            }
        }

        /**
         * Stores the string verbatim. The content is not split or checked here.
         */
        fun spPutImeis(imeis: String) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    spStore.put(SP_KEY_IMEI, imeis)
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spPutImeis",e)
                }
            }
        }

        /**
         * An empty list or a missing context leaves the previously stored list untouched. There is
         * no try block, so failures from the store reach the caller.
         */
        fun spPutInstallPackages(packageList: List<String>) {
            val context = ContextHolder.currentContext()
            if (context != null && !packageList.isEmpty()) {
                val builder = StringBuilder()
                val iterator = packageList.iterator()
                while (iterator.hasNext()){
                    // Every name gets a trailing comma, so ["a","b"] becomes "a,b,". The reader
                    // drops the empty last piece. A name that contains a comma would come back
                    // split into two entries.
                    builder.append(iterator.next()).append(",")
                }
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEY_INSTALL_PACKAGES, builder.toString())
            }
        }

        /**
         * Serializes the location before storing it. A partial string from serializeLocation can
         * later make spGetLocation return null.
         */
        fun spPutLocation(location: Location) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val allLocation = serializeLocation(location)
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    spStore.put(SP_KEY_LOCATION, allLocation)
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spPutLocation",e)
                }
            }
        }

        /**
         * currentContext() is called a second time and asserted with !!. If it returns null on
         * that call, the NullPointerException is caught and reported like any other failure.
         */
        fun spPutTime(updateTime: Int) {
            if (ContextHolder.currentContext() != null) {
                try {
                    var spStore = SpStoreFactory.getStore(ContextHolder.currentContext()!!, SP_KEY_FILE)
                    spStore.put(SP_KEY_CONFIG_UPDATE_TIME, updateTime)
                }catch (e: Exception){
                    CrashManager.fireCatchEvent(TAG,"spPutTime",e)
                }
            }
        }


        /**
         * This is the first of the flag writers. Like the others, it has no try block, so
         * exceptions from getStore or put propagate to the caller.
         */
        fun spPutCanUseLocation(canReadLocation: Boolean) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEY_CAN_USE_LOCATION, canReadLocation)
            }
        }


        fun spPutCanReadInstalledPackages(canReadInstalledPackages: Boolean) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEY_CAN_READ_INSTALL_PACKAGES, canReadInstalledPackages)
            }
        }


        /**
         * Stores the flag that spGetIsLimitPersonalAds reads back.
         */
        fun spPutIsLimitPersonalAds(isLimitPersonalAds : Boolean){
            var context = ContextHolder.currentContext()
            if(context != null){
                val spStore = SpStoreFactory.getStore(context,SP_KEY_FILE)
                spStore.put(SP_KEY_IS_LIMITED_PERSONAL_ADS,isLimitPersonalAds)
            }
        }
        /**
         * Pairs with spGetIsProgrammaticRecommend.
         */
        fun spPutIsProgrammaticRecommend(isProgramRecommend : Boolean) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEY_IS_PROGRAM_RECOMMEND, isProgramRecommend)
            }
        }

        /**
         * Pairs with spGetCanUseNetworkState.
         */
        fun spPutCanUseNetworkState(useNetworkState : Boolean) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEY_CAN_USE_NETWORK_STATE, useNetworkState)
            }
        }
        /**
         * Pairs with spGetCanUsePhoneState.
         */
        fun spPutCanUsePhoneState(canUsePhoneState: Boolean) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEY_CAN_USE_PHONE_STATE, canUsePhoneState)
            }
        }
        /**
         * Pairs with spGetCanUseOaid.
         */
        fun spPutCanUseOaid(useOaid: Boolean) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEU_CAN_USE_OAID, useOaid)
            }
        }
        /**
         * Pairs with spGetCanReadStoragePermission. The reader's name differs from this writer's,
         * but both use the same key.
         */
        fun spPutCanUseStoragePermission(useStoragePermission: Boolean) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEY_CAN_USE_STORAGE_PERMISSION, useStoragePermission)
            }
        }

        /**
         * Pairs with spGetCanUseMacAddress.
         */
        fun spPutCanUseMacAddress(canUseMacAddress: Boolean) {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                spStore.put(SP_KEY_CAN_USE_MAC_ADDRESS, canUseMacAddress)
            }
        }

        /**
         * Hands get a default of false, so the result for a missing entry depends on what the
         * store returns for it. With no context, or when the value is not a Boolean, the method
         * returns true.
         */
        fun spGetIsLimitPersonalAds() : Boolean{
            if (ContextHolder.currentContext() != null) {
                val spStore = SpStoreFactory.getStore(ContextHolder.currentContext()!!, SP_KEY_FILE)
                val value = spStore.get(SP_KEY_IS_LIMITED_PERSONAL_ADS,false)
                if (value is Boolean) {
                    return value
                }
            }
            return true
        }
        /**
         * In this getter and every flag getter after it, both the default given to get and the
         * final fallback are true. An unset flag, a missing context or a non-Boolean value all
         * read as true.
         */
        fun spGetIsProgrammaticRecommend() : Boolean{
            if (ContextHolder.currentContext() != null) {
                val spStore = SpStoreFactory.getStore(ContextHolder.currentContext()!!, SP_KEY_FILE)
                val value = spStore.get(SP_KEY_IS_PROGRAM_RECOMMEND,true)
                if (value is Boolean) {
                    return value
                }
            }
            return true
        }

        /**
         * Has no try block, so a store failure propagates to the caller instead of yielding true.
         */
        fun spGetCanUseNetworkState(): Boolean {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                val value = spStore.get(SP_KEY_CAN_USE_NETWORK_STATE,true)
                if (value is Boolean) {
                    return value
                }
            }
            return true
        }
        /**
         * Calls currentContext() twice and asserts the second result with !!. Only the first call
         * is checked for null.
         */
        fun spGetCanUsePhoneState(): Boolean {
            if (ContextHolder.currentContext() != null) {
                val spStore = SpStoreFactory.getStore(ContextHolder.currentContext()!!, SP_KEY_FILE)
                val value = spStore.get(SP_KEY_CAN_USE_PHONE_STATE,true)
                if (value is Boolean) {
                    return value
                }
            }
            return true
        }
        /**
         * Reads the flag written by spPutCanUseOaid.
         */
        fun spGetCanUseOaid(): Boolean {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                val value = spStore.get(SP_KEU_CAN_USE_OAID,true)
                if (value is Boolean) {
                    return value
                }
            }
            return true
        }

        /**
         * Reads the flag written by spPutCanUseMacAddress.
         */
        fun spGetCanUseMacAddress(): Boolean {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                val value = spStore.get(SP_KEY_CAN_USE_MAC_ADDRESS,true)
                if (value is Boolean) {
                    return value
                }
            }
            return true
        }

        /**
         * Reads the key written by spPutCanUseStoragePermission.
         */
        fun spGetCanReadStoragePermission(): Boolean {
            if (ContextHolder.currentContext() != null) {
                val spStore = SpStoreFactory.getStore(ContextHolder.currentContext()!!, SP_KEY_FILE)
                val value = spStore.get(SP_KEY_CAN_USE_STORAGE_PERMISSION,true)
                if (value is Boolean) {
                    return value
                }
            }
            return true
        }


        /**
         * The fallback applies both when there is no context and when the stored value is not a
         * Boolean.
         */
        fun spGetCanUseLocation(): Boolean {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                val location = spStore.get(SP_KEY_CAN_USE_LOCATION, true)
                if (location is Boolean) {
                    return location
                }
            }
            return true // 默认可以获取位置
        }

        /**
         * Reads the key written by spPutCanReadInstalledPackages. The local variable name has no
         * bearing on what is read.
         */
        fun spGetCanReadInstalledPackages(): Boolean {
            val context = ContextHolder.currentContext()
            if (context != null) {
                val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                val locationInfo = spStore.get(SP_KEY_CAN_READ_INSTALL_PACKAGES, true)
                if (locationInfo is Boolean) {
                    return locationInfo
                }
            }
            return true
        }

        /**
         * Reads the long-term entry with an empty default. A non-String value makes the cast
         * throw; the exception is logged and reported, and the method returns null. Null is also
         * returned when there is no context.
         */
        fun spGetOaidLongTermAsyc(): String? {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    val allLocationString = spStore.getLongTerm(SP_KEY_OAID, "")
                    return allLocationString as String?
                }catch (e:Exception){
                    Log.e(TAG,"spGetOaidLongTermAsyc  e! ",e)
                    CrashManager.fireCatchEvent(TAG,"spGetOaidLongTermAsyc",e)
                }
            }
            return null
        }


        /**
         * Reads the regular entry, which can be empty after spPutOaid(""), even while the
         * long-term entry still holds an earlier value.
         */
        fun spGetOaidAsyc(): String? {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    val allLocationString = spStore.get(SP_KEY_OAID, "")
                    return allLocationString as String?
                }catch (e:Exception){
                    Log.e(TAG,"spGetOaidAsyc  e! ",e)
                    CrashManager.fireCatchEvent(TAG,"spGetOaidAsyc",e)
                }
            }
            return null
        }


        /**
         * Returns the stored String. The fallback for a missing context, a non-String value or an
         * exception is "", not null, even though the return type allows null.
         */
        fun spGetAndroidId(): String? {
            if (ContextHolder.currentContext() != null) {
                try {
                    val spStore = SpStoreFactory.getStore(ContextHolder.currentContext()!!, SP_KEY_FILE)
                    val value = spStore.get(SP_KEY_ANDROID_ID, "")
                    if (value is String) {
                        return value
                    }
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spGetAndroidId",e)
                }
            }
            return ""
        }

        /**
         * Reads through getLongTerm to match spPutAppInstallTime. A value that cannot be cast to
         * Long is caught and reported, and the method then returns 0L, the same as when there is
         * no context.
         */
        fun spGetAppInstallTime() : Long?{
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    return spStore.getLongTerm(SP_KEY_APP_INSTALL_TIME, 0L) as Long?
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spGetAppInstallTime",e)
                }
            }
            return 0L
        }

        /**
         * Uses the non-null return type, with "" for every failure case.
         */
        fun spGetMacAddress(): String {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    val value = spStore.get(SP_KEY_MAC_ADDRESS, "")
                    if (value is String) {
                        return value
                    }
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spGetMacAddress",e)
                }
            }
            return ""
        }

        /**
         * Returns the string exactly as spPutImeis stored it, or "" on failure.
         */
        fun spGetImeis(): String? {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    val allLocationString = spStore.get(SP_KEY_IMEI, "")
                    if (allLocationString is String) {
                        return allLocationString
                    }
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spGetImeis",e)
                }
            }
            return ""
        }

        /**
         * Reverses spPutInstallPackages. For example, "a,b," splits into ["a","b",""], and the
         * empty piece is dropped.
         */
        fun spGetInstallPackages(): List<String>? {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    val packagesValue = spStore.get(SP_KEY_INSTALL_PACKAGES, "")
                    if(packagesValue is String) {
                        // When nothing is stored and the store returns the "" default, the split
                        // yields one empty piece. The method then returns an empty list, not null.
                        val packagesList = packagesValue.split(",")
                        val packages = mutableListOf<String>()
                        for (item in packagesList) {
                            if (!TextUtils.isEmpty(item)) {
                                packages.add(item)
                            }
                        }
                        return packages
                    }
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spGetInstallPackages",e)
                }
            }
            // Null is returned only when there is no context, the value is not a String, or an
            // exception was caught.
            return null
        }


        /**
         * Parses the format produced by serializeLocation into a new Location built with an empty
         * provider name.
         */
        fun spGetLocation(): Location? {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    val allLocationString = spStore.get(SP_KEY_LOCATION, "")
                    if (allLocationString is String) {
                        val location = Location("")
                        val locationList = allLocationString.split(",")

                        // Fields are read by fixed index. A string with fewer than four
                        // comma-separated fields throws IndexOutOfBoundsException, and a
                        // non-numeric field throws NumberFormatException. Both are caught, and the
                        // method returns null without reporting to CrashManager.
                        if (locationList[0].length > 0) {
                            location.setLatitude(locationList[0].toDouble())
                        }
                        // An empty field is skipped, so that Location property keeps the value it
                        // had from construction.
                        if (locationList[1].length > 0) {
                            location.setLongitude(locationList[1].toDouble())
                        }
                        if (locationList[2].length > 0) {
                            location.setAccuracy(locationList[2].toFloat())
                        }
                        // The time field is parsed as a Long, matching the location.time value
                        // that serializeLocation appended.
                        if (locationList[3].length > 0) {
                            location.setTime(locationList[3].toLong())
                        }
                        return location
                    }
                }catch (e:Exception){
                    // missing or malformed stored location: fall through and return null
                }
            }
            return null
        }


        /**
         * Passes 10 as the store default, so 10 comes back when the store returns that default for
         * a missing entry. The method returns -1 when there is no context or the value cannot be
         * cast to Int, which callers can tell apart from a real stored value.
         */
        fun spGetTime(): Int {
            val context = ContextHolder.currentContext()
            if (context != null) {
                try {
                    val spStore = SpStoreFactory.getStore(context, SP_KEY_FILE)
                    val time = spStore.get(SP_KEY_CONFIG_UPDATE_TIME, 10)
                    return time as Int
                }catch (e:Exception){
                    CrashManager.fireCatchEvent(TAG,"spGetTime",e)
                }
            }
            return -1
        }
    }
}
