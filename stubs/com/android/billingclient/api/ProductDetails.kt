// Stand-in for Play Billing (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.android.billingclient.api

open class ProductDetails
