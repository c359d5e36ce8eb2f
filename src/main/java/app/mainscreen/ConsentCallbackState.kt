package app.mainscreen

import app.callback.BaseCallback
import kotlin.jvm.internal.Ref
import webview.AdsContext

// Callback holding a shared flag, the activity and the ads context.
class ConsentCallbackState(
    val flag: Ref.BooleanRef,
    val owner: BaseItemListActivity,
    val host: AdsContext
) : BaseCallback()
