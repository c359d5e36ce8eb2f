/*
 * Routes many unrelated callback roles through one class: the integer kind picks the behaviour of
 * each overloaded method, and the mutable target holds that role's state, such as a comparator, a
 * selection controller, a string map, a context, a channel builder, a client stream or an observer
 * relay. The one-argument constructor builds a default target for a few kinds, while every other
 * role must use the two-argument constructor. Each method casts target to the type its role
 * expects, so calling a method on an instance built for a different role fails at that cast.
 */
package app.links

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import androidx.arch.core.util.Function
import androidx.collection.ArraySet
import app.adapter.async.ApiResponse
import app.adapter.async.Call2
import app.adapter.async.Callback2
import app.config.SearchUtils
import app.dispatch2.HeadersWriter
import app.dispatch2.StringUtils
import app.list.adapter.ItemAdapter
import app.list.items.ExpandableItem
import app.list.model.SelectableItem
import app.list.predicate.ItemPredicate
import app.list.select.SelectionController
import app.log.LinkManager
import app.log.LinkMessages
import app.log.LogTags
import app.log.Logger2
import app.messages.TextLogMessage
import app.notices.ReferrerLogMessages
import app.reactive.relay.ObserverRelay
import app.referrer.ReferrerLogMessage
import app.rpc.Metadata2
import app.stream.StreamSupplier
import app.trace.Tracing
import app.transport.ChannelBuilder
import app.transport.ClientStream
import app.transport.StreamState
import app.util.EnumOrdinals
import com.google.common.base.Ticker
import com.google.common.io.BaseEncoding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.inappmessaging.internal.InstallationIdResult
import com.google.firebase.installations.InstallationTokenResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.models.RemoteString
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.io.InputStream
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong

/**
 * Multi-purpose callback whose behaviour depends on [kind]; [target] holds the state of that role.
 */
class ActionDispatcher : ItemPredicate, Function<Any?, Any?>, HeadersWriter, MaybeObserver<Any?>, StreamSupplier,
    Callback2 {
    val kind: Int
    /**
     * Mutable because next() clears it after handing out the stream once.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 gets a string list for add(), 9 an AtomicLong and 17 a string map for
        // addString(). Kind 8 leaves target null. Any other kind, such as 1, gets a SparseArray,
        // so roles needing a controller, context or stream must pass their target explicitly.
        when (kind) {
            6 -> target = ArrayList<String>()
            7 -> target = Ticker.systemTicker()
            8 -> {
            }
            9 -> target = AtomicLong()
            17 -> target = LinkedHashMap<String, RemoteString>()
            else -> target = SparseArray<Any?>()
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        // Stores the subscription's disposable in the relay so it can be disposed later; the
        // terminal callbacks below only forward to its downstream.
        DisposableHelper.replace(target as ObserverRelay, disposable)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        return when (kind) {
            // Kind 4 wraps a Kotlin function and just invokes it with the input.
            4 -> (target as (Any?) -> Any?).invoke(input)
            12 -> {
                val values = input as Array<Any?>
                // Exactly two values are required: the installation id string and its token
                // result, in that order.
                if (values.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
                }
                InstallationIdResult.create(values[0] as String, values[1] as InstallationTokenResult)
            }
            else -> {
                // Sorts the given list in place with target as comparator and returns the same
                // list instance, not a copy.
                val list = input as MutableList<Any?>
                Collections.sort(list, target as Comparator<Any?>)
                list
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addString(jsonStr: String) {
        // Empty input returns early and leaves the map unchanged.
        if (jsonStr.length == 0) {
            return
        }
        val type: Type = object : TypeToken<List<RemoteString>>() {}.type
        try {
            // Gson parses the whole array before any entry is stored, so a parse error adds
            // nothing to the map.
            val strings: List<RemoteString> = Gson().fromJson(jsonStr, type)
            for (string in strings) {
                val map = target as MutableMap<String, RemoteString>
                // Keyed by name; when the JSON repeats a name, the later entry replaces the
                // earlier one.
                map[string.name] = string
            }
        } catch (e: Exception) {
            // The failing JSON text is logged before the exception, so the report shows what could
            // not be parsed.
            val message = "json: " + jsonStr
            try {
                if (!TextUtils.isEmpty(message)) {
                    FirebaseCrashlytics.getInstance().log(message)
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e1: Throwable) {
                Logger2.report(e)
                Logger2.report(e1)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(lastParentAdapter: ItemAdapter, item: ExpandableItem, position: Int): Boolean {
        when (kind) {
            1 -> {
                (target as SelectionController).deselect(item, -1, null)
                // Both branches return false, so the predicate never matches; it is used only for
                // its side effect on each visited item.
                return false
            }
            else -> {
                // Collects items that are currently selected into the set held in target;
                // unselected items are skipped.
                if ((item as SelectableItem).isSelected) {
                    (target as ArraySet<ExpandableItem>).add(item)
                }
                return false
            }
        }
    }

    override fun onFailure(call: Call2, t: Throwable) {
        // A failed request is only logged; the stored links and their JSON stay as they were.
        Logger2.error("LinksHelper", t, LogTags.linksRequestFailed)
    }

    /**
     * Appends "name=value" to the kind 6 list, so add(3, "a") then add(null, "b") makes toString()
     * return "[a=3, b=null]".
     */
    @Suppress("UNCHECKED_CAST")
    fun add(value: Any?, name: String) {
        (target as ArrayList<String>).add(name + "=" + value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call2, response: ApiResponse) {
        // Unsuccessful responses are ignored without logging.
        if (response.raw.isSuccessful) {
            val links = response.body!! as List<LinksHelperItem>
            val json = Gson().toJson(links)
            // Skip the update when the stored links are already the same
            if (!LinkManager.links.isEmpty()) {
                if (StaticData.linksJson == json) {
                    return
                }
            }
            LinkManager.links = links
            Logger2.info("LinksHelper", LinkMessages.linksUpdated)
            StaticData.linksJson = json
            // target must be a Context here; saving uses the application scope.
            StaticData.saveLinks(target as Context, MyApplication.instance.appScope)
        }
    }

    /**
     * Returns the remote override of a string resource for the current language,
     * falling back to the bundled resource.
     */
    @Suppress("UNCHECKED_CAST")
    fun getString(resId: Int): String {
        // Only the listed ids have a remote key; other ids fall to the else branch.
        val key = when (resId) {
            2131886249 -> "alert_start_rewarded_for_clear_history_msg"
            2131886250 -> "alert_start_rewarded_for_clear_history_title"
            2131886251 -> "alert_start_rewarded_for_export_import_msg"
            2131886252 -> "alert_start_rewarded_for_export_import_title"
            2131886763 -> "scanner_active_rewarded_ads_bay_premium"
            2131886764 -> "scanner_active_rewarded_ads_cancel"
            2131886765 -> "scanner_active_rewarded_ads_message"
            2131886766 -> "scanner_active_rewarded_ads_ok"
            2131886767 -> "scanner_active_rewarded_ads_title"
            2131886799 -> "menu_share_item_title"
            2131886800 -> "menu_share_title_chooser"
            else -> ""
        }
        val lang = StaticData.lang
        // target is the name-keyed map filled by addString().
        val remoteString = (target as Map<String, RemoteString>)[key]
        var value: String? = null
        if (remoteString != null) {
            val localizeStrings = remoteString.localizeStrings
            if (localizeStrings != null) {
                // Picks the first localized entry whose lang equals the current language; later
                // duplicates for the same language are ignored.
                val localized = localizeStrings.firstOrNull { it.lang.equals(lang) }
                if (localized != null) {
                    value = localized.value
                }
            }
        }
        // Falls back to the app's bundled string when there is no remote entry, no localized list
        // or no match for the language.
        if (value == null) {
            value = MyApplication.appContext.getString(resId)
        }
        return value!!
    }

    fun getDefaultPort(): Int {
        val negotiationType = (target as ChannelBuilder).negotiationType
        val ordinal = EnumOrdinals.of(negotiationType)
        val port: Int
        // Ordinal 0 of the negotiation type gives 443, ordinal 1 gives 80, and any other ordinal
        // throws an AssertionError naming the type.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw AssertionError(StringUtils.nameOf(negotiationType) + " not handled")
            }
            port = 80
        } else {
            port = 443
        }
        return port
    }

    fun onInstallReferrerSetupFinished(responseCode: Int) {
        val activity = target as ItemsListActivity
        Logger2.debug(activity.logTag, ReferrerLogMessage(responseCode, 1))
        val tag = activity.logTag
        // Code 0 reads the referrer; codes 1 and 2 just close the connection, logging a
        // differently tagged error if closing throws; any other code only gets the debug log
        // above.
        if (responseCode != 0) {
            if (responseCode != 1) {
                if (responseCode == 2) {
                    try {
                        activity.installReferrerClient!!.endConnection()
                    } catch (e: Throwable) {
                        Logger2.error(tag, e, ReferrerLogMessages.featureNotSupported)
                    }
                }
            } else {
                try {
                    activity.installReferrerClient!!.endConnection()
                } catch (e: Throwable) {
                    Logger2.error(tag, e, ReferrerLogMessages.serviceUnavailable)
                }
            }
        } else {
            try {
                val referrerDetails = activity.installReferrerClient!!.getInstallReferrer()
                val referrer = referrerDetails.installReferrer
                Logger2.debug(tag, TextLogMessage(referrer, 5))
                // Missing utm parameters become empty strings, so a referrer of "utm_source=x"
                // reports source "x" and empty medium, campaign and term.
                val params = SearchUtils.parseUrlParams(referrer!!)
                val source = params["utm_source"] ?: ""
                val medium = params["utm_medium"] ?: ""
                val campaign = params["utm_campaign"] ?: ""
                val term = params["utm_term"] ?: ""
                TrackerUtils.campaign_details(source, medium, campaign, term)
            } catch (e: Throwable) {
                try {
                    if (!TextUtils.isEmpty("onInstallReferrerSetupFinished")) {
                        FirebaseCrashlytics.getInstance().log("onInstallReferrerSetupFinished")
                    }
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e1: Throwable) {
                    Logger2.report(e)
                    Logger2.report(e1)
                }
            } finally {
                // Runs on success and on failure, so the referrer connection is closed after every
                // read attempt.
                activity.installReferrerClient!!.endConnection()
            }
        }
    }

    override fun writeHeaders(metadata: Metadata2, payload: ByteArray?) {
        Tracing.begin()
        try {
            val stream = target as ClientStream
            // With payload bytes 1, 2, 3 the path becomes "/" + the full method name + "?AQID",
            // and the stream is switched to GET.
            var path = "/" + stream.method.fullMethodName
            // A payload is sent in the query string as a GET request
            if (payload != null) {
                stream.useGet = true
                path = path + "?" + BaseEncoding.base64().encode(payload)
            }
            // Starting the stream under the state's lock keeps it ordered with other users of that
            // state.
            synchronized(stream.state.lock) {
                StreamState.start(stream.state, metadata, path)
            }
        } catch (e: Throwable) {
            try {
                Tracing.end()
            } catch (e1: Throwable) {
                e.addSuppressed(e1)
            }
            throw e
        }
        Tracing.end()
    }

    override fun next(): InputStream? {
        // Hands out the stream only once: a second call returns null because target is cleared.
        val stream = target as InputStream?
        target = null
        return stream
    }

    /**
     * Completion, error and success are forwarded unchanged to the relay's downstream observer.
     */
    override fun onComplete() {
        (target as ObserverRelay).downstream.onComplete()
    }

    override fun onError(e: Throwable) {
        (target as ObserverRelay).downstream.onError(e)
    }

    override fun onSuccess(value: Any) {
        (target as ObserverRelay).downstream.onSuccess(value)
    }

    override fun toString(): String {
        // Only kind 6 prints its collected "name=value" list; every other kind uses the default
        // object string.
        return when (kind) {
            6 -> (target as ArrayList<*>).toString()
            else -> super.toString()
        }
    }
}
