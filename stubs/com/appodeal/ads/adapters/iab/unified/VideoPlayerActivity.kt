// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.adapters.iab.unified

open class VideoPlayerActivity : android.app.Activity()
