/*
 * Captures the generic type List<AdsNetworksRule> so Gson can deserialize rule lists.
 */
package com.sylerel.medical.app.ads

import com.google.gson.reflect.TypeToken
import com.sylerel.medical.app.ads.models.AdsNetworksRule

class AdsRulesListType : TypeToken<List<AdsNetworksRule>>()
