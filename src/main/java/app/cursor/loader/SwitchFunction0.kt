/*
 * Packs many unrelated small lambdas into one `() -> Any?` class: each instance captures one
 * argument, and `invoke` casts it to the type its `caseId` expects before running that case's
 * block. The blocks build log messages, create ad-SDK session and analytics values, lay out native
 * ad views, prepare session-replay storage and video formats, and launch lifecycle-bound
 * coroutines. Instances share no state with each other, but cases 7 and 9 read and write persisted
 * key-value storage. Passing an argument of the wrong type for the chosen id fails with a
 * ClassCastException only when `invoke` runs.
 */
package app.cursor.loader

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.SystemClock
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.security.crypto.MasterKey
import app.adapter.async.ApiResponse
import app.config.InnerLinkEvent
import app.config.SearchUtils
import app.detail.BaseDetailActivity
import app.detail.LinkPreviewSheet
import app.detail.LogAdsShowDelayedOnDefault
import app.detail.MainThreadLambda
import app.detail.ShowHintOnMain
import app.links.DeepLinkTarget
import com.appodeal.ads.Appodeal
import com.appodeal.ads.B0_2
import com.appodeal.ads.analytics.models.GeneralParams
import com.appodeal.ads.e1_2
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.q2_2
import com.appodeal.ads.w3_2
import com.sylerel.medical.app.ads.adsnetworks.base.RewardItem
import com.sylerel.medical.app.events.EventClickUrl
import com.sylerel.medical.app.events.EventLaunchFromLink
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.features.search_by_images.network.TokenResponse
import io.sentry.android.replay.ReplayIntegration
import io.sentry.b1
import io.sentry.w_2
import java.io.File
import java.util.Random
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shared `() -> Any?` body; [caseId] selects which block runs for [arg].
 */
class SwitchFunction0(val arg: Any?, val caseId: Int) : () -> Any? {
    /**
     * Each branch casts `arg` itself; any id outside 0..28 falls to the final `else`, which
     * expects a `Lazy` holding a `ViewModelStoreOwner`.
     */
    override fun invoke(): Any? = when (caseId) {
        // Only formats a message; no file is touched here.
        0 -> "deleteOldDatabase ${arg as File?}"
        1 -> com.appodeal.ads.context.a_2(arg as com.appodeal.ads.context.b)
        2 -> {
            val context = com.appodeal.ads.context.h_2.b.a.b
            val packageInfo = if (context != null) com.appodeal.ads.utils.app.c_2.g.getPackageInfo(context) else null

            // Without a context or package info, the name and version fall back to null and the
            // code to 0; the nulls become the text "null" in the params below.
            val (bundleId, appVersionName, appVersionCode) = if (packageInfo != null) {
                Triple(packageInfo.packageName, packageInfo.versionName, packageInfo.versionCode)
            } else {
                Triple(null, null, 0)
            }

            val session = com.appodeal.ads.utils.session.o_2.b.a.e()
            val ifa = B0_2.f.id
            val sessionStart = session?.b?.a_5 ?: 0L
            val sessionUuid = session?.b?.b_3 ?: "null"
            // Session uptime is the stored uptime `f` plus time elapsed since mark `h`, or `f`
            // alone while `h` is 0; e.g. f=5000, h=1000, elapsedRealtime=4000 gives
            // 3000+5000=8000.
            val sessionUptime = if (session != null) {
                val current = session.b
                val uptime = current.f
                (if (current.h == 0L) 0L else SystemClock.elapsedRealtime() - current.h) + uptime
            } else {
                0L
            }
            val sessionStartMonotonic = session?.b?.d ?: 0L
            // Same elapsed-since-`h` delta, but added to `session.a.c` instead of the current
            // session's `f`.
            val appUptime = if (session != null) {
                val uptime = session.a.c
                val current = session.b
                val sinceStart = if (current.h == 0L) 0L else SystemClock.elapsedRealtime() - current.h
                sinceStart + uptime
            } else {
                0L
            }
            val appUptimeMonotonic = session?.a() ?: 0L

            // Arguments are positional, so their order must match the `GeneralParams` constructor.
            GeneralParams(
                ifa,
                sessionStart,
                sessionUuid,
                sessionUptime,
                sessionStartMonotonic,
                appUptime,
                appUptimeMonotonic,
                bundleId ?: "null",
                appVersionName ?: "null",
                appVersionCode,
                Appodeal.getSegmentId()
            )
        }
        // Runs the captured function for its effect and discards its result.
        3 -> {
            (arg as w3_2).invoke()
            Unit
        }
        4 -> {
            val it = arg as com.appodeal.ads.nativead.a_2
            e1_2(it, it.b_3, it.d_3, it.f, it.g)
        }
        5 -> {
            val nativeAdView = arg as com.appodeal.ads.nativead.d
            // Adds a full-size overlay, inset by the same margin on all four sides, as a child of
            // the native ad view, and returns it.
            RelativeLayout(nativeAdView.context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    val margin = com.appodeal.ads.nativead.e.a
                    setMargins(margin, margin, margin, margin)
                }
                // Both the pressed and default states are transparent, so the overlay stays
                // invisible whether or not it is pressed.
                background = StateListDrawable().apply {
                    alpha = 100
                    addState(
                        intArrayOf(android.R.attr.state_pressed),
                        ColorDrawable(Color.TRANSPARENT)
                    )
                    addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
                }
            }.also { nativeAdView.addView(it) }
        }
        6 -> com.appodeal.ads.regulator.shared.a_2(arg as com.appodeal.ads.regulator.shared.b)
        7 -> {
            val segments = arg as com.appodeal.ads.segments.b
            val defaultStorage = com.appodeal.ads.storage.b.Default
            // The default -1 marks a missing key, so only a stored value other than -1 is returned
            // directly.
            val stored = segments.a.a.c(defaultStorage).getInt("part_of_audience", -1).takeIf { it != -1 }
            stored ?: run {
                // Not stored yet: pick a bucket in 1..100 and persist it
                val partOfAudience = Random().nextInt(100) + 1
                val storage = segments.a.a
                storage.h().launch(
                    block = com.appodeal.ads.storage.v_2(storage, "part_of_audience", partOfAudience, null)
                )
                partOfAudience
            }
        }
        // Names the coroutine scope built on the context from `g()`, which makes its coroutines
        // easier to identify in debugging.
        8 -> CoroutineScope((arg as com.appodeal.ads.storage.n_2).g() + CoroutineName("AdpKeyValueStorage"))
        9 -> {
            val interactor = arg as com.appodeal.ads.utils.session.h_2
            val sessionsRepository = interactor.c
            // The configured value is read as a Number and caps how many sessions are kept.
            val maxSessions = (interactor.d.c().value as Number).toInt()
            val storageInteractor = sessionsRepository.c as q2_2
            val storage = (storageInteractor.c as com.appodeal.ads.storage.B_2).a
            val defaultStorage = com.appodeal.ads.storage.b.Default

            // If the first-launch key is absent, the block treats this as a first run, seeding the
            // session id and both uptimes at 0 with the current wall time.
            val firstLaunchTime: Long? = if (!storage.c(defaultStorage).contains("first_ad_session_launch_time")) {
                null
            } else {
                storage.c(defaultStorage).getLong("first_ad_session_launch_time", 0L)
            }

            val appSession = if (firstLaunchTime != null) {
                val sessionId = storage.c(defaultStorage).getLong("session_id", 0L).toInt()
                val appUptime = storage.c(defaultStorage).getLong("app_uptime", 0L)
                val appUptimeMonotonic = storage.c(defaultStorage).getLong("app_uptime_m", 0L)
                com.appodeal.ads.utils.session.a_2(appUptime, appUptimeMonotonic, sessionId, firstLaunchTime)
            } else {
                val firstSessionTimestamp = System.currentTimeMillis()
                storage.c(defaultStorage).edit()
                    .putLong("first_ad_session_launch_time", firstSessionTimestamp)
                    .putLong("session_id", 0L)
                    .putLong("app_uptime", 0L)
                    .putLong("app_uptime_m", 0L)
                    .apply()
                com.appodeal.ads.utils.session.a_2(0L, 0L, 0, firstSessionTimestamp)
            }

            // The new session's id comes from `prev.a`, one more than `appSession.a`.
            val prev = com.appodeal.ads.utils.session.a_2.a(appSession, appSession.a + 1, 0L, 0L, 14)
            logInternal("SessionsInteractor", "Initial $prev")

            // A blank UUID is treated like a missing one, so no current session is restored.
            val uuid = storage.c(defaultStorage).getString("session_uuid", null)?.takeUnless { it.isBlank() }
            val current = if (uuid != null) {
                val sessionId = storage.c(defaultStorage).getLong("session_id", 0L).toInt()
                val sessionStart = storage.c(defaultStorage).getLong("session_start_ts", 0L)
                val sessionStartMonotonic = storage.c(defaultStorage).getLong("session_start_ts_m", 0L)
                val sessionUptime = storage.c(defaultStorage).getLong("session_uptime", 0L)
                val sessionUptimeMonotonic = storage.c(defaultStorage).getLong("session_uptime_m", 0L)
                com.appodeal.ads.utils.session.d(
                    sessionId, uuid, sessionStart, sessionStartMonotonic,
                    sessionUptime, sessionUptimeMonotonic, 0L, 0L, 0L
                )
            } else {
                null
            }
            val currentList = current?.let { listOf(it) } ?: emptyList()

            // A missing or malformed JSON array makes the whole read yield null, which is then
            // treated as empty; entries that `q2_2.e` maps to null are dropped.
            val stored = runCatching {
                val json = storage.c(defaultStorage).getString("sessions_array", null)
                val sessions = ArrayList<com.appodeal.ads.utils.session.d>()
                for (item in JSONArray(json).asList<JSONObject>()) {
                    val session = q2_2.e(item)
                    if (session != null) {
                        sessions.add(session)
                    }
                }
                logInternal("SessionStorageInteractor", "Sessions list retrieved: $sessions")
                sessions
            }.getOrNull()

            // The restored current session goes first, then stored ones, truncated to the cap;
            // e.g. a cap of 3 with a current session and 5 stored keeps the current one plus the
            // first two stored.
            val sessions = (currentList + (stored ?: emptyList())).take(maxSessions)

            val currentTimeMillis = System.currentTimeMillis()
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // One wall-clock and one monotonic reading are each used twice, so the new session's
            // start and the matching later timestamp are equal at creation.
            val newSession = com.appodeal.ads.utils.session.d(
                prev.a, UUID.randomUUID().toString(), currentTimeMillis,
                elapsedRealtime, 0L, 0L, currentTimeMillis, elapsedRealtime, 0L
            )
            val state = com.appodeal.ads.utils.session.e(prev, newSession, sessions)
            // The new state is saved on an IO coroutine while the flow is returned at once,
            // already holding that same state.
            CoroutineScope(Dispatchers.IO + CoroutineName("ApdSessionsInteractor")).launch(
                block = com.appodeal.ads.utils.session.v_2(sessionsRepository, state, null)
            )
            MutableStateFlow(state)
        }
        10 -> "onUserEarnedReward ${arg as RewardItem?}"
        11 -> "link = ${arg as DeepLinkTarget?}"
        12 -> {
            val eventBus = SearchUtils.getDefaultScheduler()
            val event = arg as EventClickUrl
            // Turns the click's type and URL into a launch-from-link event and posts it as sticky.
            eventBus.postSticky(EventLaunchFromLink(event.type, event.url))
            Unit
        }
        13 -> {
            (arg as BaseDetailActivity).lifecycleScope.launch(block = MainThreadLambda())
            Unit
        }
        14 -> "showPreviewLink error parse `fun:open_video/`: ${(arg as InnerLinkEvent).url}"
        15 -> {
            (arg as DetailActivity).lifecycleScope.launchWhenResumed { LogAdsShowDelayedOnDefault().run() }
            Unit
        }
        16 -> {
            (arg as LinkPreviewSheet).lifecycleScope.launch { ShowHintOnMain()() }
            Unit
        }
        17 -> {
            val replay = arg as io.sentry.android.replay.g_2
            val cacheDirPath = replay.b.cacheDirPath
            val options = replay.b
            if (!cacheDirPath.isNullOrEmpty()) {
                // The folder sits under the cache directory as `replay_` plus `replay.c`; the
                // `mkdirs` result is ignored, so an existing folder is simply reused.
                File(options.cacheDirPath!!, "replay_${replay.c}").also { outputDirectory ->
                    outputDirectory.mkdirs()
                }
            } else {
                // With no cache directory there is nowhere to write, so the block logs a warning
                // and returns null.
                options.logger.g(
                    b1.WARNING,
                    "SentryOptions.cacheDirPath is not set, session replay is no-op"
                )
                null
            }
        }
        18 -> {
            (arg as ReplayIntegration).j?.k?.getAndIncrement()
            Unit
        }
        // Uses the supplied executor or creates a single-threaded scheduled one.
        19 -> (arg as ScheduledExecutorService?) ?: Executors.newSingleThreadScheduledExecutor(w_2(4))
        20 -> {
            val encoder = arg as io.sentry.android.replay.video.c_2
            val config = encoder.b
            val options = encoder.a
            val mimeType = config.f
            val frameRate = config.d
            val iFrameInterval = 10
            var supportedBitRate = config.e

            try {
                val videoCapabilities = encoder.d.codecInfo
                    .getCapabilitiesForType(mimeType)
                    .videoCapabilities

                // An out-of-range bitrate is clamped to the nearest bound; e.g. a range of
                // 1..20,000,000 with 50,000,000 requested gives 20,000,000.
                if (!videoCapabilities.bitrateRange.contains(supportedBitRate)) {
                    options.logger.g(
                        b1.DEBUG,
                        "Encoder doesn't support the provided bitRate: $supportedBitRate, the value will be clamped to the closest one"
                    )
                    supportedBitRate = videoCapabilities.bitrateRange.clamp(supportedBitRate).toInt()
                }
            } catch (e: Throwable) {
                options.logger.e(b1.DEBUG, "Could not retrieve MediaCodec info", e)
            }

            // Width and height come from `config.b` and `config.c`; the surface color format means
            // frames are fed through an input Surface rather than byte buffers.
            MediaFormat.createVideoFormat(mimeType, config.b, config.c)
                .apply {
                    setInteger(
                        MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                    )
                    setInteger(MediaFormat.KEY_BIT_RATE, supportedBitRate)
                    setFloat(MediaFormat.KEY_FRAME_RATE, frameRate)
                    setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval)
                }
        }
        21 -> "authenticate: ${(arg as ApiResponse).response.isSuccessful}"
        22 -> {
            // Shows the array's default `toString` and its size, or "null null" when no key is
            // present.
            val key = arg as ByteArray?
            "authenticate: symmetricKeyClientAuth $key ${key?.size}"
        }
        23 -> "authenticate: tokens.accessToken  ${(arg as TokenResponse).accessToken}"
        24 -> "masterKey: ${arg as MasterKey?}"
        25 -> "welreRa end getResult ${arg as Map<*, *>?}"
        26 -> "welreRa end mapEntityProbsToResultItems ${arg as List<*>?}"
        // Returns the argument unchanged, typed as a nullable Fragment.
        27 -> arg as Fragment?
        28 -> (arg as () -> Any?).invoke() as ViewModelStoreOwner
        else -> ((arg as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
    }
}
