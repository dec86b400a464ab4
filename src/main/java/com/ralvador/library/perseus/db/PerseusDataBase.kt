package com.ralvador.library.perseus.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.ralvador.library.perseus.cache.CacheDao
import com.ralvador.library.perseus.cache.CacheEntry

/**
 * Room database at version 1 whose only entity is CacheEntry, reached through cacheDao.
 */
@Database(entities = [CacheEntry::class], version = 1)
abstract class PerseusDataBase : RoomDatabase() {
    abstract fun cacheDao(): CacheDao
}
