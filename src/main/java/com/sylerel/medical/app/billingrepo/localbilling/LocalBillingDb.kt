/*
 * Room database for locally stored billing data, with three entity tables at schema version 1 and
 * no exported schema. MultiRoleHelper supplies the type converters, and Room generates the DAO
 * getters.
 */
package com.sylerel.medical.app.billingrepo.localbilling

import billing.AdsSettings
import billing.SkuDao
import billing.PurchaseDao
import billing.PurchaseEntity
import billing.SkuDetailsInfo
import billing.PurchaseStateDao
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.support.MultiRoleHelper

@Database(entities = arrayOf(SkuDetailsInfo::class, PurchaseEntity::class, AdsSettings::class), version = 1, exportSchema = false)
@TypeConverters(MultiRoleHelper::class)
abstract class LocalBillingDb : RoomDatabase() {

    abstract fun skuDetailsDao(): SkuDao

    abstract fun purchaseDao() : PurchaseDao

    abstract fun purchaseStateDao() : PurchaseStateDao

    companion object{
        /**
         * Volatile makes a write on one thread visible to readers on others, and JvmField exposes
         * it as a plain static field.
         */
        @Volatile
        @JvmField
        var instance: LocalBillingDb? = null



    }
}
