// Stand-in for Google datatransport (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.datatransport

interface Transformer
