package selsalin

import billing.AdsSettings

/** Whether the bought product is in force; a purchase still pending is not. */
val AdsSettings.isShowArchiveProducts: Boolean
    get() = isPremium
