/*
 * Stores emoji packages and their emojis through the app's content provider and reads them back as
 * EmojiPackagesModel and EmojiModel objects. Package rows and emoji rows are kept in separate
 * tables and linked by the emoji's pkg_id. Reads load the package list first and then run one
 * emoji query per package to fill each package's data. When no package with emojis is found,
 * callers fall back to a built-in package whose emojis are stored under pkg_id -1000. Every query
 * method closes its cursor, but the cursor-to-model converters leave closing to their caller.
 */
package com.ralvador.news.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import com.danikula.videocache.ext.toIntOrZero
import com.ralvador.news.model.EmojiModel
import com.ralvador.news.model.EmojiPackagesModel
import com.ralvador.news.util.AppSettings

object EmojiDBHelper {

    /**
     * A null selection matches every emoji row, so this clears the whole emoji table but leaves
     * package rows in place.
     */
    fun deleteAllEmojis(context: Context): Int {
        return context.contentResolver.delete(AppContentProvider.EmojiContent.contentUri(), null, null)
    }

    /**
     * Deletes only the package row; its emojis remain until deleteEmojisByPackage is called with
     * the same id.
     */
    fun deletePackage(context: Context, id: Int) : Int {
        return context.contentResolver.delete(AppContentProvider.PackageContent.contentUri(), "_id = ? ", arrayOf(id.toString()))
    }

    fun deleteEmojisByPackage(context: Context, id: Int) : Int {
        return context.contentResolver.delete(AppContentProvider.EmojiContent.contentUri(), "pkg_id = ? ", arrayOf(id.toString()))
    }

    /**
     * Builds the default package from emoji rows with pkg_id -1000; with no such rows it returns
     * null so callers can keep their own empty result.
     */
    fun createDefaultPackage(context: Context): EmojiPackagesModel? {
        val emojis = queryEmojisByPackage(context, -1000)
        if (emojis.isNullOrEmpty()) {
            return null
        }

        val pckg = EmojiPackagesModel()
        pckg.data = emojis
        pckg.name = context.getString(com.renvato.core.R.string.emoj_default_name)
        pckg.id = -1000
        pckg.scenario = 0
        pckg.type = 0
        return pckg
    }

    /**
     * Maps model fields to columns: ecount goes to amount and pkg goes to down_url. Because _id is
     * included, an insert keeps the model's own id instead of getting a generated one.
     */
    fun toContentValues(model: EmojiPackagesModel) : ContentValues {
        val values = ContentValues()
        values.put("_id", model.id)
        values.put("amount", model.ecount)
        values.put("icon", model.icon)
        values.put("name", model.name)
        values.put("note", model.note)
        values.put("retry", model.retry)
        values.put("scenario", model.scenario)
        values.put("sort", model.sort)
        values.put("down_url", model.pkg)
        values.put("type", model.type)
        values.put("version", model.version)
        return values
    }

    /**
     * Builds one row per emoji and inserts them all in a single bulkInsert; an empty list returns
     * 0 without a provider call.
     */
    fun insertEmojis(context: Context, data: List<EmojiModel>) : Int {
        if (data.isEmpty()) {
            return 0
        }
        val contentValues = arrayOfNulls<ContentValues>(data.size)
        data.forEachIndexed { index, emojiModel ->
            contentValues[index] = ContentValues().apply {
                put("pkg_id", emojiModel.pkgId)
                put("cn_name", emojiModel.alias)
                put("uk_name", emojiModel.name)
                put("filename", emojiModel.filename)
                put("scenario", emojiModel.scenario)
                put("type", emojiModel.type)
                // The key is the package id followed directly by the alias: pkgId 3 with alias
                // "smile" gives "3smile".
                put("pkg_id_cn_name", emojiModel.pkgId.toString() + emojiModel.alias)
            }
        }
        return context.contentResolver.bulkInsert(AppContentProvider.EmojiContent.contentUri(), contentValues)
    }

    /**
     * Unlike insertEmojis, an empty list is still passed to bulkInsert as an empty array.
     */
    fun insertPackages(context: Context, list: List<EmojiPackagesModel>) : Int {
        val contentValues = arrayOfNulls<ContentValues>(list.size)
        for (index in list.indices) {
            contentValues[index] = toContentValues(list[index])
        }
        return context.contentResolver.bulkInsert(AppContentProvider.PackageContent.contentUri(), contentValues)
    }

    /**
     * Covers packages of type 0 or 1. When none of them exist it returns a one-item list holding
     * the default package, or null or empty if the default has no emojis either.
     */
    fun queryAllEmojiCategoryList(context: Context): List<EmojiPackagesModel>? {
        val data = attachEmojisToPackages(context, queryEmojiCategories(context))
        if (data.isNullOrEmpty()) {
            val defaultPackage = createDefaultPackage(context)
            return if (null != defaultPackage) {
                object: ArrayList<EmojiPackagesModel>() {
                    init {
                        add(defaultPackage)
                    }
                }
            } else {
                data
            }
        }
        return data
    }

    /**
     * Flattens the emojis of every package, whatever its type, in package sort order. Returns null
     * when there are no packages or the package query failed, and an empty list when packages
     * exist but none has emojis.
     */
    fun queryAllEmojis(context: Context): MutableList<EmojiModel>? {
        val list = queryAllPackages(context)
        if (list.isNullOrEmpty()) {
            return null
        }

        val result = arrayListOf<EmojiModel>()
        for (index in list.indices) {
            val emojis = queryEmojisByPackage(context, list[index].id)
            if (!emojis.isNullOrEmpty()) {
                result.addAll(emojis)
            }
        }
        return result
    }

    /**
     * Changes the given models in place and returns the same list. A package without emoji rows
     * keeps whatever data it already had.
     */
    fun attachEmojisToPackages(context: Context, data: List<EmojiPackagesModel>?): List<EmojiPackagesModel>? {
        if (data.isNullOrEmpty()) {
            return null
        }

        for (item in data) {
            val emojis = queryEmojisByPackage(context, item.id)
            if (!emojis.isNullOrEmpty()) {
                item.data = emojis
            }
        }
        return data
    }

    /**
     * The rows are converted before the finally block closes the cursor. Query errors are thrown
     * to the caller, unlike queryAllPackages.
     */
    fun queryEmojiCategories(context: Context): List<EmojiPackagesModel>? {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                AppContentProvider.PackageContent.contentUri(), null,
                "type = ? OR type = ? ", arrayOf("0", "1"),
                "sort")
            return cursorToPackages(cursor)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Lint is suppressed because getColumnIndex can return -1 when a column is missing. Rows are
     * ordered by _id. A null cursor or zero rows both give null, never an empty list.
     */
    @SuppressLint("Range")
    fun queryEmojisByPackage(context: Context, id: Int): MutableList<EmojiModel>? {
        val cursor = context.contentResolver.query(AppContentProvider.EmojiContent.contentUri(), null,
            "pkg_id = ? ", arrayOf(id.toString()),
            "_id")
        if (null == cursor) {
            return null
        }

        try {
            return if (cursor.moveToFirst()) {
                val list = arrayListOf<EmojiModel>()
                do {
                    list.add(EmojiModel().apply {
                        pkgId = cursor.getInt(cursor.getColumnIndex("pkg_id"))
                        type = cursor.getInt(cursor.getColumnIndex("type"))
                        alias = cursor.getString(cursor.getColumnIndex("cn_name"))
                        filename = cursor.getString(cursor.getColumnIndex("filename"))
                        name = cursor.getString(cursor.getColumnIndex("uk_name"))
                        scenario = cursor.getInt(cursor.getColumnIndex("scenario"))
                    })
                } while (cursor.moveToNext())
                list
            } else {
                null
            }
        } finally {
            cursor.close()
        }
    }

    @SuppressLint("Range")
    fun queryPackageById(context: Context, id: Int) : EmojiPackagesModel? {
        // Only the first matching row is read. A null cursor or no match gives null.
        val cursor = context.contentResolver.query(AppContentProvider.PackageContent.contentUri(), null, "_id = ? ", arrayOf(id.toString()), null) ?: return null
        try {
            return if (cursor.moveToFirst()) {
                EmojiPackagesModel().apply {
                    this.id = cursor.getInt(cursor.getColumnIndex("_id"))
                    ecount = cursor.getInt(cursor.getColumnIndex("amount"))
                    icon = cursor.getString(cursor.getColumnIndex("icon"))
                    name = cursor.getString(cursor.getColumnIndex("name"))
                    note = cursor.getString(cursor.getColumnIndex("note"))
                    retry = cursor.getInt(cursor.getColumnIndex("retry"))
                    scenario = cursor.getInt(cursor.getColumnIndex("scenario"))
                    sort = cursor.getInt(cursor.getColumnIndex("sort"))
                    pkg  = cursor.getString(cursor.getColumnIndex("down_url"))
                    type = cursor.getInt(cursor.getColumnIndex("type"))
                    // The version column is read as an Int and then widened to Long, so the value
                    // is limited to the Int range.
                    version = cursor.getInt(cursor.getColumnIndex("version")).toLong()
                }
            } else {
                null
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Reads every package, whatever its type, ordered by sort. Any exception is swallowed and
     * gives null, the same result as an empty table.
     */
    fun queryAllPackages(context: Context): MutableList<EmojiPackagesModel>? {
        var packages: MutableList<EmojiPackagesModel>? = null
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(AppContentProvider.PackageContent.contentUri(), null, null, null, "sort")
            packages = cursorToPackages(cursor)
        } catch (ignored: Exception) {
            // ignore
        } finally {
            cursor?.close()
        }
        return packages
    }

    @SuppressLint("Range")
    fun cursorToPackages(cursor: Cursor?): MutableList<EmojiPackagesModel>? {
        return if (cursor != null && cursor.moveToFirst()) {
            val list = ArrayList<EmojiPackagesModel>()
            do {
                list.add(EmojiPackagesModel().apply {
                    id = cursor.getInt(cursor.getColumnIndex("_id"))
                    ecount = cursor.getInt(cursor.getColumnIndex("amount"))
                    icon = cursor.getString(cursor.getColumnIndex("icon"))
                    name = cursor.getString(cursor.getColumnIndex("name"))
                    note = cursor.getString(cursor.getColumnIndex("note"))
                    retry = cursor.getInt(cursor.getColumnIndex("retry"))
                    scenario = cursor.getInt(cursor.getColumnIndex("scenario"))
                    sort = cursor.getInt(cursor.getColumnIndex("sort"))
                    pkg  = cursor.getString(cursor.getColumnIndex("down_url"))
                    type = cursor.getInt(cursor.getColumnIndex("type"))
                    version = cursor.getInt(cursor.getColumnIndex("version")).toLong()
                })
            } while (cursor.moveToNext())
            list
        } else {
            null
        }
    }

    /**
     * Same fallback as queryAllEmojiCategoryList, but only type 0 packages are considered.
     */
    fun queryNormalEmojiList(context: Context): List<EmojiPackagesModel>? {
        val packages = queryNormalPackages(context)
        val data = attachEmojisToPackages(context, packages)
        if (data.isNullOrEmpty()) {
            val defaultPackage = createDefaultPackage(context)
            return if (null != defaultPackage) {
                object: ArrayList<EmojiPackagesModel>() {
                    init {
                        add(defaultPackage)
                    }
                }
            } else {
                data
            }
        }
        return data
    }

    /**
     * Selects type 0 packages only, ordered by sort; query errors are thrown to the caller.
     */
    fun queryNormalPackages(context: Context) : List<EmojiPackagesModel>? {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                AppContentProvider.PackageContent.contentUri(),
                null, "type = ? ", arrayOf("0"), "sort")
            return cursorToPackages(cursor)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Keeps packages whose retry value is neither -1 nor -2 and is below 10, and also leaves out
     * every id in the stored deleted-ids list.
     */
    fun queryAvailablePackages(context: Context): List<EmojiPackagesModel>? {
        var cursor: Cursor? = null
        try {
            val deletedIds: String? = AppSettings.getDeletedEmojiPackageIds(context)
            // The three placeholders here are bound by sqlArgs slots 0 to 2, so their order must
            // match the fixed values set below.
            var sql = "retry <> ? AND retry <> ? AND retry < ? "

            val deletedIdArr = arrayListOf<Int>()
            if (!TextUtils.isEmpty(deletedIds)) {
                // Kotlin's split keeps trailing empty strings: "4,7," splits to ["4","7",""].
                val splitArr = deletedIds?.split(",".toRegex())?.toTypedArray()
                // drop trailing empty entries
                val iterator = splitArr?.indexOfLast { value ->
                    !value.isNullOrEmpty()
                }

                // indexOfLast gives 1 for that example, so slice(0..1) keeps ["4","7"]. If every
                // entry is empty it gives -1, and 0..-1 is an empty range, so no id clause is
                // added.
                val arr =  splitArr?.slice(0..(iterator ?: -1))?.toTypedArray()
                arr?.forEach { value ->
                    try {
                        deletedIdArr.add(value.toIntOrZero())
                        // One extra clause is added per id, in the same order the ids are added to
                        // deletedIdArr, so placeholders and arguments stay aligned.
                        sql += " AND _id <> ? "
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            // For "4,7," the arguments become ["-1","-2","10","4","7"] against five placeholders.
            val sqlArgs = arrayOfNulls<String>(3 + deletedIdArr.size)
            sqlArgs.set(0, (-1).toString())
            sqlArgs.set(1, (-2).toString())
            sqlArgs.set(2, 10.toString())

            deletedIdArr.forEachIndexed { index, value ->
                sqlArgs.set(3 + index, value.toString())
            }

            cursor = context.contentResolver.query(
                AppContentProvider.PackageContent.contentUri(),
                null, sql, sqlArgs, "sort")
            // Unlike cursorToPackages, this converter gives an empty list rather than null when
            // there are no rows.
            return cursorToPackageList(cursor)
        } finally {
            cursor?.close()
        }
    }

    @SuppressLint("Range")
    fun cursorToPackageList(cursor: Cursor?): MutableList<EmojiPackagesModel> {
        val list: MutableList<EmojiPackagesModel> = ArrayList()
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(EmojiPackagesModel().apply {
                    id = cursor.getInt(cursor.getColumnIndex("_id"))
                    ecount = cursor.getInt(cursor.getColumnIndex("amount"))
                    icon = cursor.getString(cursor.getColumnIndex("icon"))
                    name = cursor.getString(cursor.getColumnIndex("name"))
                    note = cursor.getString(cursor.getColumnIndex("note"))
                    retry = cursor.getInt(cursor.getColumnIndex("retry"))
                    scenario = cursor.getInt(cursor.getColumnIndex("scenario"))
                    sort = cursor.getInt(cursor.getColumnIndex("sort"))
                    pkg  = cursor.getString(cursor.getColumnIndex("down_url"))
                    type = cursor.getInt(cursor.getColumnIndex("type"))
                    version = cursor.getInt(cursor.getColumnIndex("version")).toLong()
                })
            } while (cursor.moveToNext())
        }
        return list
    }

    /**
     * A retry of -1 fails the "retry <> ?" test in queryAvailablePackages, so the package is left
     * out of that list.
     */
    fun disableRetry(context: Context, id: Int) : Int {
        return updateRetry(context, id, -1)
    }

    /**
     * Writes through retryUpdateUri instead of the plain package URI, so the provider can tell a
     * retry change from an info change.
     */
    fun updateRetry(context: Context, id: Int, retry: Int) : Int {
        val values = ContentValues()
        values.put("retry", retry)
        return context.contentResolver.update(AppContentProvider.PackageContent.retryUpdateUri(), values, "_id = ? ", arrayOf(id.toString()))
    }

    /**
     * Overwrites sort, name and icon together; a null name or icon is stored as null and does not
     * keep the old value.
     */
    fun updatePackage(context: Context, id: Int, sort: Int, name: String?, icon: String?): Int {
        val values = ContentValues()
        values.put("sort", sort)
        values.put("name", name)
        values.put("icon", icon)
        return context.contentResolver.update(AppContentProvider.PackageContent.infoUpdateUri(), values, "_id =  ? ", arrayOf(id.toString()))
    }

    /**
     * Zero passes all three retry tests in queryAvailablePackages (not -1, not -2, below 10), so
     * the package becomes available again.
     */
    fun resetRetry(context: Context, id: Int) : Int {
        return updateRetry(context, id, 0)
    }

}
