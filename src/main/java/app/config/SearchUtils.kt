/*
 * Collects static helpers for click debouncing, sharing, toasts, URL opening and error reporting,
 * language ids and application-context setup, icon, color and Glide options, RxJava-style request
 * counting and scalar subscription, and the building of SQLite full-text search queries and the
 * parsing of their highlighted results. buildSearchQuery and buildCorrectedQuery both take their
 * words from searchWords, so every query tier sees the same cleaned word list, and the corrected
 * query is spliced into the main one. Several helpers read app-wide state from MyApplication and
 * StaticData, and getAppContext lazily creates the locale-attached context that installSplitCompat
 * otherwise sets. The three counters at the top are plain unsynchronized fields, also reachable
 * through the alias properties at the end.
 */
package app.config

import items.StateHolder
import items.ExpandableItemState
import icons.IconSpec
import colors.ColorSpec
import hooks.AdapterItem
import adapter.ClickableItem
import adapter.LongClickableItem
import adapter.TouchableItem
import adapter.ExpandableItem
import adapter.ListItem
import listeners.ItemClickListener
import listeners.ItemLongClickListener
import listeners.ItemTouchListener
import click.DebouncedClickListener
import app.links.StickyEventBus
import app.cursor.loader.SpellcheckWordQuery
import app.cursor.loader.RefContentDbHelper
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.subscriptions.EmptySubscription
import io.reactivex.internal.subscriptions.ScalarSubscription
import io.reactivex.internal.util.ExceptionHelper
import io.reactivex.exceptions.Exceptions
import app.log.Logger2
import services.TermTransform
import services.PrefixTransform
import ui.BaseActivity
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.map as transformationsMap
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicLong

object SearchUtils {

    /**
     * The same field is read and written through lastRefreshTime, and access to it is not
     * synchronized.
     */
    @JvmField
    var lastTime: Long = 0L

    /**
     * Shares its storage with retryCount.
     */
    @JvmField
    var firstCount: Int = 0

    /**
     * Shares its storage with maxRetries.
     */
    @JvmField
    var secondCount: Int = 0

    @JvmStatic
    @JvmOverloads
    fun setSafeOnClickListener(
        view: View,
        timeIntervalMillis: Int = 1000,
        onSafeClick: (View) -> Unit
    ) {
        // Replaces any click listener already set on the view; the lambda adapts the Kotlin
        // callback for DebouncedClickListener, which also receives the interval.
        view.setOnClickListener(DebouncedClickListener(timeIntervalMillis) { onSafeClick(it) })
    }


    /**
     * Sends a fixed link as the shared text, with the title as EXTRA_TITLE, through the system
     * chooser. No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
     */
    @JvmStatic
    fun shareText(context: Context, title: String) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_TEXT, "https://links.example/app")
        share.putExtra(Intent.EXTRA_TITLE, title)
        // Assigning flags replaces any earlier flags rather than adding to them.
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        share.type = "text/plain"
        // The chooser gets no title; the cast only gives null the CharSequence type.
        context.startActivity(Intent.createChooser(share, null as CharSequence?))
    }


    /**
     * Uses the application context from getAppContext, so no Activity is needed, but like any
     * Toast it must be shown from a thread with a Looper.
     */
    @JvmStatic
    fun showToast(text: String) {
        val toast = Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT)
        // Places the toast at the top center with no offset; on newer Android versions text toasts
        // may ignore gravity.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
    }

    @JvmStatic
    @Synchronized
    fun getDefaultScheduler(): StickyEventBus = StickyEventBus.getInstance()

    /**
     * Matches the code exactly and case-sensitively, so regional forms such as "en-US", upper case
     * and any unlisted language give 0. Both "id" and "in" give 11, as Java's Locale may report
     * Indonesian with the older "in" code.
     */
    @JvmStatic
    fun getLanguageId(locale: String): Int {
        return when (locale) {
            "en" -> 2
            "de" -> 3
            "pt" -> 4
            "fr" -> 5
            "it" -> 6
            "es" -> 7
            "ja" -> 8
            "id", "in" -> 11
            "sv" -> 10
            "tr" -> 13
            "no" -> 14
            "pl" -> 15
            "ru" -> 1
            else -> 0
        }

    }

    /** The folder name of a language in content URLs: its code. */
    @JvmStatic
    fun getLangPath(lang: String): String = lang

    /**
     * Re-attaches the locale to the application context, closes the shared database helper
     * and installs split compat on the new context.
     */
    @JvmStatic
    fun installSplitCompat() {
        // The new context is stored first because SplitCompat.install below reads
        // MyApplication.appContext.
        MyApplication.appContext = LocaleHelper.onAttach(getAppInstance().applicationContext)
        // Closing and clearing happen under one lock, so code that reads the instance under
        // RefContentDbHelper.LOCK sees either the open helper or null, never a closed one; a null
        // instance leaves nothing to close.
        synchronized(RefContentDbHelper.LOCK) {
            val helper = RefContentDbHelper.instance
            if (helper != null) {
                helper.close()
                RefContentDbHelper.instance = null
            }
        }
        SplitCompat.install(MyApplication.appContext)
    }

    /**
     * Prefers localizedMessage, then message, then a generated text; for example, a null throwable
     * gives "Exception of type null with no message".
     */
    @JvmStatic
    fun getErrorMessage(throwable: Throwable?): String {
        return if (throwable?.localizedMessage != null) {
            throwable.localizedMessage!!
        } else {
            throwable?.message ?: ("Exception of type " + throwable?.javaClass?.simpleName + " with no message")
        }
    }

    /**
     * A fresh IconSpec holding only the resource id replaces the builder's spec, so settings of
     * the earlier spec are not kept.
     */
    @JvmStatic
    fun setIconResource(builder: StateHolder, iconResId: Int) {
        builder.iconSpec = IconSpec(0).apply { resId = iconResId }
    }

    /**
     * Same pattern for the color: a fresh ColorSpec replaces the earlier one.
     */
    @JvmStatic
    fun setColorResource(builder: StateHolder, colorResId: Int) {
        builder.colorSpec = ColorSpec(0).apply { colorRes = colorResId }
    }

    /**
     * Returns null when there is no spec, its id is -1 or the drawable cannot be loaded. Only
     * enabled icons are tinted, and only with the default color of iconColor, not its per-state
     * colors; a disabled icon keeps its own colors.
     */
    @JvmStatic
    fun loadTintedIcon(
        iconSpec: IconSpec?,
        ctx: Context,
        iconColor: ColorStateList,
        enabled: Boolean
    ): Drawable? {
        var icon: Drawable? = null
        if (iconSpec != null && iconSpec.resId != -1) {
            icon = ContextCompat.getDrawable(ctx, iconSpec.resId)
        }
        if (icon != null && enabled) {
            // mutate() gives this drawable its own state, so the color filter does not spread to
            // other drawables loaded from the same resource.
            icon = icon.mutate()
            icon.setColorFilter(iconColor.defaultColor, PorterDuff.Mode.SRC_IN)
        }
        return icon
    }


    /**
     * Both branches resize to a square of BaseActivity.runtimeSize; low-end devices also get
     * encodeQuality(70).
     */
    @JvmStatic
    fun getGlideOptions(): RequestOptions {
        return if (StaticData.isLowEndDevice) {
            RequestOptions()
                .encodeQuality(70)
                .override(BaseActivity.runtimeSize, BaseActivity.runtimeSize)
        } else {
            RequestOptions()
                .override(BaseActivity.runtimeSize, BaseActivity.runtimeSize)
        }
    }

    /**
     * Starts a viewer only if some activity can handle the URL; otherwise nothing happens and
     * nothing is reported.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (intent.resolveActivity(context.packageManager) != null) {
                ContextCompat.startActivity(
                    context, intent, Bundle()
                )
            }
        } catch (t: Throwable) {
            // Any failure while resolving or starting is logged to Crashlytics together with the
            // URL.
            val additionalInfo = "Context.openUrl url=$url"
            try {
                if (!TextUtils.isEmpty(additionalInfo)) {
                    FirebaseCrashlytics.getInstance().log(additionalInfo)
                }
                FirebaseCrashlytics.getInstance().recordException(t)
            } catch (reportError: Throwable) {
                // If Crashlytics itself fails, for example when Firebase is not initialized, both
                // the original error and the reporting error go to Logger2.
                Logger2.logError(t)
                Logger2.logError(reportError)
            }
        }
    }

    /**
     * Wraps errors of an unexpected kind and hands them to the current thread's
     * uncaught exception handler.
     */
    @JvmStatic
    fun reportError(th: Throwable?) {
        // Null becomes a NullPointerException, the six listed types pass through unchanged, and
        // every other throwable is wrapped in UndeliverableException; for example, an IOException
        // arrives as an UndeliverableException with the IOException as its cause.
        val exception: Throwable = if (th == null) {
            NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
        } else if (th !is OnErrorNotImplementedException && th !is MissingBackpressureException && th !is IllegalStateException
            && th !is NullPointerException && th !is IllegalArgumentException && th !is CompositeException
        ) {
            UndeliverableException(th)
        } else {
            th
        }
        // Printed first, since the handler below may end the process before anything else is
        // logged.
        exception.printStackTrace()

        val thread = Thread.currentThread()
        // The handler comes from the current thread, so the error is delivered on whichever thread
        // called this method.
        val handler = thread.uncaughtExceptionHandler
        handler.uncaughtException(thread, exception)
    }

    /**
     * Resolves source at once when it is a Callable and maps its value to a Publisher. Returns
     * false only when source is not a Callable, leaving the caller to subscribe normally; true
     * means s has already been given its whole outcome.
     */
    @JvmStatic
    fun subscribeCallable(
        source: Publisher<*>,
        s: Subscriber<Any>,
        mapper: Function<Any, Any?>
    ): Boolean {
        if (source !is Callable<*>) {
            return false
        }
        val v: Any?
        try {
            // Non-fatal errors from call(), and likewise from the mapper and the mapped call()
            // below, become an immediate onError through EmptySubscription;
            // Exceptions.throwIfFatal rethrows fatal ones instead.
            v = source.call()
        } catch (ex: Throwable) {
            Exceptions.throwIfFatal(ex)
            EmptySubscription.error(ex, s)
            return true
        }

        // A null value means the source is empty, so s only receives completion.
        if (v == null) {
            EmptySubscription.complete(s)
            return true
        }

        val r: Publisher<Any>
        try {
            val mapped = mapper.apply(v)
            // A null mapper result becomes a NullPointerException here and reaches s through the
            // catch below.
            ObjectHelper.requireNonNull(mapped, "The mapper returned a null Publisher")
            @Suppress("UNCHECKED_CAST")
            r = mapped as Publisher<Any>
        } catch (ex: Throwable) {
            Exceptions.throwIfFatal(ex)
            EmptySubscription.error(ex, s)
            return true
        }

        // If the mapped Publisher is also a Callable, its value is read now and handed to s
        // through a ScalarSubscription when requested; a null value completes s at once.
        if (r is Callable<*>) {
            val u: Any?
            try {
                u = r.call()
            } catch (ex: Throwable) {
                Exceptions.throwIfFatal(ex)
                EmptySubscription.error(ex, s)
                return true
            }

            if (u == null) {
                EmptySubscription.complete(s)
                return true
            }
            s.onSubscribe(ScalarSubscription(s, u))
        } else
            r.subscribe(s)
        return true
    }

    /**
     * Looks up android.os.Looper by reflection, so this also runs where Android classes are
     * absent; any reflective failure, or a null main looper, gives false.
     */
    @JvmStatic
    fun hasMainLooper(): Boolean {
        try {
            val mainLooper = Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper")
            // invoke receives null because getMainLooper is static.
            return mainLooper.invoke(null) != null
        } catch (ignored: ClassNotFoundException) {
        } catch (ignored: NoSuchMethodException) {
        } catch (ignored: IllegalAccessException) {
        } catch (ignored: InvocationTargetException) {
        }

        return false
    }

    /**
     * Lowers the outstanding request count by n in a compare-and-set loop; Long.MAX_VALUE means
     * unbounded and is never lowered. For example, 5 minus 3 stores 2, while 2 minus 5 reports an
     * IllegalStateException and stores 0.
     */
    @JvmStatic
    fun subtractRequested(requested: AtomicLong, n: Long) {
        while (true) {
            val r = requested.get()
            if (r == Long.MAX_VALUE) {
                return
            }
            var u = r - n
            if (u < 0) {
                reportError(
                    IllegalStateException(
                        "More produced than requested: $u"
                    )
                )
                u = 0
            }
            // If another thread changed the count in the meantime, the loop rereads it and tries
            // again.
            if (requested.compareAndSet(r, u)) {
                return
            }
        }
    }

    /**
     * Attaches at most one listener, checking click, then long-click, then touch, so an item that
     * is both clickable and long-clickable only gets the click listener. Items of none of these
     * types get nothing, and listeners already on clickableView stay.
     */
    @JvmStatic
    fun bindItemListeners(item: AdapterItem, holder: RecyclerView.ViewHolder, clickableView: View) {
            if (item is ClickableItem)
                clickableView.setOnClickListener(ItemClickListener(holder, item, 0))
            else if (item is LongClickableItem)
                clickableView.setOnLongClickListener(ItemLongClickListener(holder, item))
            else if (item is TouchableItem)
                clickableView.setOnTouchListener(ItemTouchListener(holder, item))
    }

    @JvmStatic
    fun isExpanded(item: ListItem?): Boolean {
        // Null or a non-expandable item gives false; an expandable item is read through
        // ExpandableItemState, so it must also be one for the cast to succeed.
        val expandable = item as? ExpandableItem
        return expandable != null && (expandable as ExpandableItemState).expanded
    }

    /**
     * Adds n with saturation and returns the count before the addition; once the count is
     * Long.MAX_VALUE it stays there and Long.MAX_VALUE is returned.
     */
    @JvmStatic
    fun addCapped(requested: AtomicLong, n: Long): Long {
        while (true) {
            val r = requested.get()
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            val u = saturatedSum(r, n)
            if (requested.compareAndSet(r, u)) {
                return r
            }
        }
    }

    /**
     * An overflowing sum of two non-negative longs wraps to a negative value, which becomes
     * Long.MAX_VALUE; for example, Long.MAX_VALUE - 1 plus 5 gives Long.MAX_VALUE. Any negative
     * sum, even from negative inputs, is returned as Long.MAX_VALUE as well.
     */
    @JvmStatic
    fun saturatedSum(a: Long, b: Long): Long {
        val c = a + b
        if (c < 0) return Long.MAX_VALUE
        return c
    }

    /**
     * Each single character that is not a letter or decimal digit becomes one space, so the length
     * stays the same; "a-b" gives "a b".
     */
    @JvmStatic
    fun stripNonAlphanumeric(str: String) = str.replace("[^\\p{L}\\p{Nd}]".toRegex(), " ")

    // Words of the first 60 characters of the search string, split on anything but letters and digits
    private fun searchWords(searchString: String): List<String> {
        // The string is cut to 60 characters before cleaning, and the trim drops spaces and
        // control characters at both ends. For example, "heart-attack, acute" yields [heart,
        // attack, acute], while a string of only symbols yields an empty list.
        val cleaned = stripNonAlphanumeric(searchString.substring(0, searchString.length.coerceAtMost(60)))
            .trim { it <= ' ' }
        return Regex("[^\\p{L}\\p{Nd}]+").split(cleaned, 0).filter { it.isNotEmpty() }
    }

    /**
     * Builds the full-text query: NEAR matches rank first, then plain OR matches,
     * then prefix matches, optionally followed by the spell-corrected query.
     */
    @JvmStatic
    internal fun buildSearchQuery(
        searchString: String,
        correctFunc: SpellcheckWordQuery,
        maxCorrections: Int,
        withCorrections: Boolean,
        searchAllColumns: Boolean
    ): String {
        // The same word list is built once per tier, and each tier formats every word with its own
        // transform.
        val nearTerms = searchWords(searchString).toTypedArray()
            .joinToString(" ", transform = TermTransform.nearTerm).trim()
        var correctedUnion = ""
        // NEAR(...,25) needs all terms within 25 tokens of each other; the "definition:" prefix
        // restricts a tier to that column when searchAllColumns is false.
        val nearQuery = if (nearTerms.isNotEmpty()) {
            (if (searchAllColumns) "NEAR(" else "definition: NEAR(") + nearTerms + ",25)"
        } else {
            ""
        }
        val prefixQuery = (if (searchAllColumns) "" else "definition: ") +
            searchWords(searchString).joinToString(" OR ", transform = PrefixTransform(maxCorrections)).trim()
        val orQuery = (if (searchAllColumns) "" else "definition: ") +
            searchWords(searchString).joinToString(" OR ", transform = TermTransform.orTerm).trim()
        // With no usable words nearQuery is empty, so an empty string is returned instead of a
        // query.
        if (nearQuery.isEmpty() || prefixQuery.isEmpty() || orQuery.isEmpty()) {
            return ""
        }
        if (withCorrections) {
            // When the isSeparateQuery preference is set, no corrected part is added here, even if
            // withCorrections is true.
            if (!getAppInstance().dataRepository().preferences().isSeparateQuery) {
                // The corrected SELECT ends with its WHERE MATCH, so this appended NOT IN clause
                // joins it and drops ids already found by the NEAR, OR and prefix tiers.
                correctedUnion = ("\n                UNION\n                " +
                    buildCorrectedQuery(searchString, correctFunc, maxCorrections, searchAllColumns) +
                    " and  fts._id not in (\n                                select distinct _id from fts where fts MATCH '" +
                    nearQuery +
                    "' \n                                union \n                                select distinct _id from fts where fts MATCH '" +
                    orQuery +
                    "'\n                                union \n                                select distinct _id from fts where fts MATCH '" +
                    prefixQuery +
                    "'\n                        )\n                        ").trimIndent()
            }
        }
        // The LIMIT applies after all the UNIONs, so low-end devices get at most 40 rows in total
        // and other devices 100.
        val limit = if (StaticData.isLowEndDevice) 40 else 100
        // Each tier excludes ids matched by the tiers above it, so a row appears only once, with
        // the weights of its best tier. FTS5 bm25 gives lower scores to better matches, and larger
        // column weights push those scores lower, so ascending order tends to put NEAR hits (100,
        // 20) before OR (30, 6), prefix (10, 3) and corrected (4, 1) hits.
        val query = ("\n             SELECT fts._id,\n                      highlight(fts,0, '<font color=\"#6495ED\">', '</font>') Name,\n                       snippet(fts,1, '<font color=\"#6495ED\">', '</font>', '\u2026', 25) Definition,\n                       d.is_favorites, \n                       d.Ext, \n                       d.SmallId, \n                       bm25(fts, 100.0, 20.0)  as orderBy\n                FROM fts\n                 LEFT JOIN dict.dictionary as d  on d._id=fts._id \n                WHERE fts MATCH '" +
            nearQuery +
            "'\n                UNION\n                SELECT  fts._id,\n                        highlight(fts,0, '<font color=\"#6495ED\">', '</font>') ,\n                        snippet(fts,1, '<font color=\"#6495ED\">', '</font>', '\u2026', 25),\n                       d.is_favorites,\n                       d.Ext,\n                       d.SmallId,\n                        bm25(fts, 30.0, 6.0)  as orderBy\n                FROM fts\n                 LEFT JOIN dict.dictionary as d  on d._id=fts._id \n                WHERE fts MATCH '" +
            orQuery +
            "'  and  fts._id not in (select _id from fts where fts MATCH '" +
            nearQuery +
            "' )\n                UNION\n                SELECT  fts._id,\n                        highlight(fts,0, '<font color=\"#6495ED\">', '</font>') ,\n                        snippet(fts,1, '<font color=\"#6495ED\">', '</font>', '\u2026', 25),\n                       d.is_favorites,\n                       d.Ext,\n                       d.SmallId,\n                        bm25(fts, 10.0, 3.0)  as orderBy\n                FROM fts\n                 LEFT JOIN dict.dictionary as d  on d._id=fts._id \n                WHERE fts MATCH '" +
            prefixQuery +
            "'  and  fts._id not in (\n                                select distinct _id from fts where fts MATCH '" +
            nearQuery +
            "'\n                                union \n                                select distinct _id from fts where fts MATCH '" +
            orQuery +
            "'\n                        )\n                " +
            correctedUnion +
            "\n                ORDER BY  orderBy\n                LIMIT " +
            limit +
            "\n             ").trimIndent()
        Logger2.log("SPELLCHECK") { query }
        return query
    }

    // Query over the spell-corrected words; words shorter than 3 characters are kept as they are
    @JvmStatic
    internal fun buildCorrectedQuery(
        searchString: String,
        correctFunc: SpellcheckWordQuery,
        maxCorrections: Int,
        searchAllColumns: Boolean
    ): String {
        val prefix = if (searchAllColumns) "" else "definition: "
        val corrected = ArrayList<String>()
        // Each word of 3 or more characters is replaced by whatever list correctFunc returns for
        // it, which may hold several words; all of them are joined by OR, so any one correction is
        // enough to match.
        for (word in searchWords(searchString)) {
            @Suppress("UNCHECKED_CAST")
            corrected.addAll(
                if (word.length >= 3) correctFunc.invoke(word, maxCorrections) as List<String>
                else listOf(word)
            )
        }
        val matchQuery = prefix + corrected.joinToString(" OR ", transform = TermTransform.correctedTerm).trim()
        // Highlight and snippet markers come from the preferences, unlike the fixed font tags in
        // buildSearchQuery, and symbolRemovedText fills the snippet's ellipsis slot.
        val symbolStartSelected = getAppInstance().dataRepository().preferences().symbolStartSelected
        val symbolEndSelected = getAppInstance().dataRepository().preferences().symbolEndSelected
        val snippetStartSelected = getAppInstance().dataRepository().preferences().symbolStartSelected
        val snippetEndSelected = getAppInstance().dataRepository().preferences().symbolEndSelected
        val symbolRemovedText = getAppInstance().dataRepository().preferences().symbolRemovedText
        // The result has no ORDER BY or LIMIT and ends with its MATCH clause, because
        // buildSearchQuery appends its NOT IN condition and its own ordering after it.
        return ("          \n            SELECT  fts._id,\n                    highlight(fts,0, '" +
            symbolStartSelected + "', '" + symbolEndSelected +
            "') ,\n                    snippet(fts,1, '" +
            snippetStartSelected + "', '" + snippetEndSelected + "', '" +
            symbolRemovedText +
            "', 25),\n                   d.is_favorites,\n                   d.Ext, \n                   d.SmallId, \n                    bm25(fts, 4.0, 1.0)  as orderBy\n            FROM fts\n             LEFT JOIN dict.dictionary as d  on d._id=fts._id \n            WHERE fts MATCH '" +
            matchQuery +
            "' \n            ").trimIndent()
    }


    /**
     * Every URL load gets the size and quality options of getGlideOptions.
     */
    @JvmStatic
    fun loadImageRequest(requestManager: RequestManager, url: String): RequestBuilder<Drawable> {
        return requestManager.load(url)
            .apply(getGlideOptions())

    }

    /**
     * Calls the Callable once per call and casts the result; a result of another type fails the
     * cast and is passed to wrapOrThrow like any other error.
     */
    @JvmStatic
    fun subscribeToScheduler(schedulerCallable: Callable<*>): Scheduler {
        try {
            val scheduler = schedulerCallable.call()
            // A null Scheduler is rejected, and every failure goes through
            // ExceptionHelper.wrapOrThrow.
            ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null")
            return scheduler as Scheduler
        } catch (t: Throwable) {
            throw ExceptionHelper.wrapOrThrow(t)
        }

    }

    /**
     * Expects "html body||search terms"; text without exactly one "||" is rendered as HTML
     * unchanged. Up to 10 space-separated terms are highlighted one after another, each applied to
     * the result of the previous one.
     */
    @JvmStatic
    fun parseHighLight(text: String): Spanned {
        val split = text.split("||")
        return if (split.size == 2) {
            val highlight: CharSequence = split[1]
            var str = split[0]
            val splitHighlight = highlight.split(" ").filter { it.isNotEmpty() }.take(10)

            for (term in splitHighlight) {
                if (term.isNotEmpty()) {
                    try {
                        val builder = StringBuilder()
                        var copy = str
                        // Matching runs on a copy lowercased char by char (so its indices are
                        // the original's), while output slices come from the original, so the
                        // original casing is kept. A term only matches if it is
                        // already lowercase. For example, "Acute pain" with the term "pain"
                        // becomes "Acute <font color=\"#6495ED\">pain</font>".
                        var input = str.map { it.lowercaseChar() }.joinToString("")
                        val len = term.length

                        var index = input.indexOf(term)
                        var count = 6
                        // count caps the highlights per term at 6; whatever follows the sixth
                        // match is appended untouched.
                        while (index != -1 && count > 0) {
                            builder.append(copy, 0, index)
                            builder.append("<font color=\"#6495ED\">")
                            builder.append(copy, index, index + len)
                            builder.append("</font>")
                            // copy and input are cut at the same point, so their indices stay
                            // aligned for the next search.
                            copy = copy.substring(index + len)
                            input = input.substring(index + len)
                            index = input.indexOf(term)
                            count--
                        }
                        builder.append(copy)
                        str = builder.toString()
                    } catch (e: Throwable) {
                        // A failing term leaves str as it was before that term, and the string and
                        // term are set as custom keys for the recorded exception.
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCustomKey("str", str)
                        crashlytics.setCustomKey("term", term)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            // Html.fromHtml turns the font tags into colored spans.
            Html.fromHtml(str)
        } else {
            Html.fromHtml(text)
        }
    }

    /**
     * URLDecoder turns "+" into a space and throws IllegalArgumentException on a malformed escape
     * such as "%zz". An empty query or a trailing "&" gives no entry, while "a=1&&b=2" adds an
     * empty name with an empty value.
     */
    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun parseUrlParams(query: String): LinkedHashMap<String, String> {
        val params = LinkedHashMap<String, String>()

// split query string into items
        val items = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

// assign each item onto the object
        for (item in items) {

// retrieve name and value
            val index = item.indexOf("=")
            // Each item is split at its first "=", and both sides are URL-decoded as UTF-8. For
            // example, "a=1&b=x%20y" gives {a=1, b=x y}; an item with no "=" is a name with an
            // empty value.
            val name = if (index == -1) item else item.substring(0, index)
            val decodedName: String = URLDecoder.decode(name, "UTF-8")
            val value: String = if (index == -1) "" else item.substring(index + 1)
            val decodedValue: String = URLDecoder.decode(value, "UTF-8")
            // A repeated name keeps its first position in the map but takes the last value.
            params.put(decodedName, decodedValue);

        }

        return params;
    }

    /**
     * The search builders and installSplitCompat reach preferences and the application context
     * through this.
     */
    @JvmStatic
    fun getAppInstance(): MyApplication = MyApplication.instance

    /**
     * Returns the stored context, creating it on first use; installSplitCompat replaces it with a
     * freshly attached one.
     */
    @JvmStatic
    fun getAppContext(): Context = try {
            MyApplication.appContext
        } catch (e: UninitializedPropertyAccessException) {
            // If MyApplication.appContext has not been set yet, a locale-attached application context
            // is built and stored for later calls.
            LocaleHelper.onAttach(getAppInstance().applicationContext).also { MyApplication.appContext = it }
        }


    /**
     * Each value the source LiveData emits is passed through function; the lifecycle map extension
     * is imported under another name so it does not clash with this one.
     */
    @JvmStatic
    fun <X, Y> LiveData<X>.map(function: (X) -> Y): LiveData<Y> =
        this.transformationsMap { function(it) }

    // The names other callers use for the members above.

    /** [getDefaultScheduler] as a property. */
    @JvmStatic
    val defaultScheduler: StickyEventBus
        /**
         * A getter for a property named defaultScheduler would be getDefaultScheduler() on the JVM
         * and clash with the function above, so it is renamed to defaultScheduler().
         */
        @JvmName("defaultScheduler") get() = getDefaultScheduler()

    /** [lastTime]: when the premium screen was last shown. */
    @JvmStatic
    var lastRefreshTime: Long
        get() = lastTime
        set(value) {
            // Setting either name changes the one shared field.
            lastTime = value
        }

    /** [firstCount]: how often the premium screen was shown. */
    @JvmStatic
    var retryCount: Int
        get() = firstCount
        set(value) {
            firstCount = value
        }

    /** [secondCount]: how often the rewarded-ads dialog was shown. */
    @JvmStatic
    var maxRetries: Int
        get() = secondCount
        set(value) {
            secondCount = value
        }

    @JvmStatic
    fun toHighlightedSpanned(text: String): Spanned = parseHighLight(text)

    @JvmStatic
    fun showMessage(text: String) = showToast(text)

    /**
     * Always uses a 1000 ms interval, the same as the default of setSafeOnClickListener.
     */
    @JvmStatic
    fun setDebouncedClickListener(view: View, onSafeClick: (View) -> Unit) = setSafeOnClickListener(view, 1000, onSafeClick)
}
