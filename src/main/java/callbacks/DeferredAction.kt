/*
 * Packs several unrelated callbacks into one function object: the constructor stores two untyped
 * values plus an action code, and invoke casts the receiver and those values to whatever that code
 * expects before running the matching branch. The branches collapse an expandable group, copy
 * native ad media, dump preference entries by key prefix into JSON builders, serialise sessions,
 * route an incoming deep link to a screen, filter or update replay state, and resume a coroutine.
 * A code paired with the wrong argument types fails with ClassCastException when invoked. Code 3
 * builds its nested objects by creating further instances with code 2.
 */
package callbacks

import adapter.AdapterItem
import adapter.ExpandableItem
import analytics.DeepLinkAnalytics
import android.content.Intent
import android.content.SharedPreferences
import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle
import androidx.collection.ArraySet
import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.JsonArrayBuilder
import com.appodeal.ads.ext.JsonObjectBuilder
import com.appodeal.ads.ext.jsonObject
import com.appodeal.ads.m2_2
import com.appodeal.ads.q2_2
import com.appodeal.ads.v3_2
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.deeplinks.DeepLinkActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import groups.ExpandableGroup
import app.cursor.loader.SwitchFunction0
import app.cursor.loader.UriLogMessage
import app.links.DeepLinkTarget
import app.log.Logger2
import app.mainscreen.DiagnosticLambda
import app.mainscreen.MainScreenViewModel
import selsalin.PremiumLauncher
import utils.DateUtils
import java.io.File
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Date
import kotlin.coroutines.Continuation

/**
 * Function object whose behaviour is chosen by [actionType];
 * [subject] and [extra] are the values it works with.
 */
class DeferredAction(
    private val subject: Any?,
    private val extra: Any?,
    private val actionType: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?) {
        // Codes 0 to 10 select a branch; any other value, including negatives, reaches the final
        // branch that resumes a continuation.
        when (actionType) {
            0 -> {
                val adapterItem = receiver as ExpandableItem
                val group = adapterItem as ExpandableGroup
                if (group.expanded) { // скрыть элементы
                    // Only an expanded group changes: it is marked collapsed, its item count is
                    // added to the shared counter and extra is recorded; a group that is already
                    // collapsed leaves the state untouched.
                    group.expanded = false
                    val state = subject as CollapseState
                    state.count += group.items.size
                    (state.collapsedItems as ArraySet<AdapterItem>).add(extra as AdapterItem)
                }
            }
            1 -> {
                // Icon, main image and video are copied from the receiver into the media assets
                // reached through subject before extra is invoked, so that callback runs after the
                // assets are updated.
                val prepared = receiver as MediaAssets
                (subject as com.appodeal.ads.nativead.a_2).b_3.mediaAssets.apply {
                    icon = prepared.icon
                    mainImage = prepared.mainImage
                    video = prepared.video
                }
                (extra as v3_2).invoke()
            }
            2 -> {
                val jsonObjectBuilder = receiver as JsonObjectBuilder
                val entries = (subject as SharedPreferences).all
                val map = LinkedHashMap<String, Any?>()

                // Matching entries are gathered first, in iteration order, then written; for
                // example, with prefix "ab" the keys "abc" and "abd" are written and "xab" is not.
                for (entry in entries) {
                    if (entry.key.startsWith(extra as String)) {
                        map[entry.key] = entry.value
                    }
                }
                for (entry in map) {
                    jsonObjectBuilder.hasValue(entry.key, entry.value)
                }
            }
            3 -> {
                val jsonObjectBuilder = receiver as JsonObjectBuilder
                val vendorsPreferences = com.appodeal.ads.regulator.shared.e.a.value as Array<Pair<*, *>>
                // Each pair supplies an output key and a preference prefix; the prefix-filtered
                // entries become a nested object built by a code-2 action, and an object with no
                // entries is passed on as null.
                for (entry in vendorsPreferences) {
                    val key = entry.first as String
                    val prefId = entry.second as String
                    val prefs = (subject as com.appodeal.ads.regulator.shared.b).run {
                        extra as SharedPreferences
                    }
                    val value = jsonObject(DeferredAction(prefs, prefId, 2)).takeIf { it.length() > 0 }
                    jsonObjectBuilder.hasObject(key, value)
                }
            }
            4 -> {
                // Each session becomes one object built from m2_2 with argument 1 inside the q2_2
                // scope; an empty list adds nothing rather than an empty array.
                val jsonArrayBuilder = receiver as JsonArrayBuilder

                (subject as List<com.appodeal.ads.utils.session.d>)
                    .map { session -> (extra as q2_2).run { jsonObject(m2_2(session, 1)) } }
                    .takeIf { it.isNotEmpty() }
                    ?.let { jsonArrayBuilder.putValues(it) }
            }
            5 -> {
                val jsonObjectBuilder = receiver as JsonObjectBuilder
                val entries = (subject as com.appodeal.consent.cache.f_2).b.all
                val map = LinkedHashMap<String, Any?>()

                // Same prefix filter as code 2, reading the preferences held by subject instead of
                // a SharedPreferences passed directly.
                for (entry in entries) {
                    if (entry.key.startsWith(extra as String)) {
                        map[entry.key] = entry.value
                    }
                }
                for (entry in map) {
                    jsonObjectBuilder.hasValue(entry.key, entry.value)
                }
            }
            6 -> {
                // A dynamic link's URI takes precedence; the intent's data is used when there is
                // no link data or it carries no link.
                val deepLink: Uri? = (receiver as PendingDynamicLinkData?)?.link ?: (subject as Intent).data

                val activity = extra as DeepLinkActivity
                Logger2.d("DeepLinkActivity", UriLogMessage(deepLink, 2))

                val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
                // Each target's path is registered under the host string with its ordinal as the
                // match code, so a match indexes straight back into DeepLinkTarget.values().
                for (deepLinkTarget in DeepLinkTarget.values()) {
                    uriMatcher.addURI(activity.getString(R.string.deep_link_host), deepLinkTarget.path, deepLinkTarget.ordinal)
                }

                var linkId = 0
                var target = DeepLinkTarget.HOME
                val extras = if (deepLink != null) {
                    val match = uriMatcher.match(deepLink)
                    if (match != UriMatcher.NO_MATCH) {
                        target = DeepLinkTarget.values()[match]
                        linkId = match
                    }
                    Bundle().apply {
                        putInt("link", linkId)
                        when (target.ordinal) {
                            1 -> {
                                putString("saleid", deepLink.lastPathSegment)
                            }
                            2 -> {
                                // This branch needs at least three path segments: index 1 becomes
                                // the language code and index 2 is URL-decoded as UTF-8 into the
                                // internal page URL; a shorter path throws
                                // IndexOutOfBoundsException.
                                val segments = deepLink.pathSegments
                                putString("page_lang_code", segments[1])
                                putString(
                                    "page_internal_url",
                                    URLDecoder.decode(segments[2], StandardCharsets.UTF_8.toString())
                                )
                            }
                            else -> {
                            }
                        }
                    }
                } else {
                    // With no URI the bundle is empty, so the later lookup returns NO_MATCH (-1),
                    // fails the range check, and the target stays HOME.
                    Bundle()
                }
                Logger2.d("DeepLinkActivity", DeepLinkAnalytics.bundleCreated)
                // The target is rebuilt from the bundle alone, so only the value written under
                // "link" decides which screen opens.
                target = DeepLinkTarget.HOME
                val link = extras.getInt("link", UriMatcher.NO_MATCH)
                if (link in 0 until DeepLinkTarget.values().size) {
                    target = DeepLinkTarget.values()[link]
                }
                Logger2.d("DeepLinkActivity", SwitchFunction0(target, 11))
                // Ordinals above 2 start no activity.
                when (target.ordinal) {
                    0 -> activity.startActivity(Intent(activity, FirstPrepare::class.java))
                    1 -> {
                        val saleid = extras.getString("saleid")
                        activity.startActivity(PremiumLauncher.createIntent(activity, "from_deep_link", saleid))
                    }
                    2 -> {
                        val pageLangCode = extras.getString("page_lang_code")
                        val pageInternalUrl = extras.getString("page_internal_url")
                        val intent = Intent(activity, FirstPrepare::class.java)
                        // Extras are added only when present, so FirstPrepare sees absent keys
                        // rather than null values.
                        if (pageLangCode != null) {
                            intent.putExtra("lang_code", pageLangCode)
                        }
                        if (pageInternalUrl != null) {
                            intent.putExtra("page_internal_url", pageInternalUrl)
                        }
                        activity.startActivity(intent)
                    }
                }
                // The activity finishes in every case, including when no screen was started.
                activity.finish()
            }
            7 -> {
                val event = receiver as io.sentry.rrweb.b
                // An event is kept when its c is at least subject's time in milliseconds; equal
                // values pass.
                if (event.c >= (subject as Date).time) {
                    (extra as MutableList<io.sentry.rrweb.b>).add(event)
                }
            }
            8 -> {
                val segment = receiver as io.sentry.android.replay.capture.c_2
                // Other segment kinds leave the state untouched.
                if (segment is io.sentry.android.replay.capture.a_2) {
                    val state = subject as io.sentry.android.replay.capture.k_2
                    io.sentry.android.replay.capture.a_2.b(segment, state.s)
                    state.k.getAndIncrement()
                    state.g.set(DateUtils.toLong((extra as Date).time + segment.a))
                }
            }
            9 -> {
                val segment = receiver as io.sentry.android.replay.capture.c_2
                if (segment is io.sentry.android.replay.capture.a_2) {
                    val subject2 = subject as io.sentry.android.replay.capture.k_2
                    // A null extra is replaced by a fresh u_2, so a always receives a non-null
                    // argument.
                    segment.a(subject2.s, extra as io.sentry.u_2? ?: io.sentry.u_2())
                }
            }
            10 -> {
                val segment = receiver as io.sentry.android.replay.capture.c_2
                if (segment is io.sentry.android.replay.capture.a_2) {
                    io.sentry.android.replay.capture.a_2.b(segment, (subject as io.sentry.android.replay.capture.k_2).s)
                }
                // Deletion runs whatever the segment kind; a null extra is passed through
                // unchanged.
                DateUtils.deleteRecursively(extra as File?)
            }
            else -> {
                // Null is a valid result here: it is logged and resumed as a successful Result,
                // not as a failure.
                val value = receiver as Int?
                Logger2.d((subject as MainScreenViewModel).tag, DiagnosticLambda(value, 4))
                (extra as Continuation<Int?>).resumeWith(Result.success(value))
            }
        }
    }
}
