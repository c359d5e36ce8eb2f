/*
 * Puts several unrelated callbacks in one class, and the kind passed to the constructor (26 by
 * default) picks the behavior. One object can act as an EventBus logger, a byte reader, an Rx
 * action, consumer, predicate or function, or an executor factory. Each multi-branch method
 * switches on kind, so the helper must be built with the kind whose branch the caller needs.
 * createExecutor and shutdownExecutor must also use the same kind. The companion holds stateless
 * helpers for log-level mapping, SparseArray lookup, building ByteStrings and recursive adapter
 * search. getInstance creates one shared RefContentDbHelper on first use.
 */
package app.support

import app.adapter.ItemAdapter
import app.adapter.expandable.ExpandableItem
import app.adapter.items.AdapterItem
import app.adapter.search.ItemPredicate
import app.adapter.search.SearchResult
import app.bytes.Base64Codec
import app.bytes.BufferUtil
import app.bytes.ByteString
import app.config.SearchUtils
import app.cursor.loader.RefContentDbHelper
import app.dispatch2.ByteSource
import app.dispatch2.Releasable
import app.dispatch2.StringUtils
import app.dispatch2.ThreadFactories
import app.functions.Callback2
import app.hex.HexDigits
import app.links.ui.RowType
import com.google.android.datatransport.Transformer
import com.google.android.gms.internal.play_billing.zzhe
import com.sylerel.medical.app.application.MyApplication
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import android.util.Log
import android.util.SparseArray
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.logging.Level
import org.greenrobot.eventbus.Logger

public class MultiRoleHelper @JvmOverloads constructor(val kind: Int = 26) :
    Logger,
    Releasable<Any?>,
    Action,
    Consumer<Any?>,
    Callback2<Any?, Any?>,
    Predicate<Any?>,
    Transformer<Any?, Any?> {
    /**
     * Reads count bytes from sink into obj, whose type depends on kind. Kind 7 returns the next
     * write offset, kind 5 returns the value it read, and the other kinds return 0.
     */
    override fun writeField(sink: ByteSource, count: Int, obj: Any?, position: Int): Int =
        when (kind) {
            5 -> {
                (obj as Void?)

                // Returns whatever readUnsignedByte gives; count and position are ignored in this
                // branch.
                sink.readUnsignedByte()
            }

            6 -> {
                (obj as Void?)

                sink.skipBytes(count)
                0
            }

            7 -> {
                sink.readBytes((obj as ByteArray), position, count)
                // Returns the offset just past the bytes written, so reads can be chained:
                // position 4 with count 3 gives 7.
                position + count
            }

            8 -> {
                val byteBuffer = (obj as ByteBuffer)
                val previousLimit = byteBuffer.limit()
                // Setting the limit to position + count caps the read at count bytes even when the
                // buffer has more room; for example, position 10 and count 5 set limit 15.
                byteBuffer.limit(byteBuffer.position() + count)
                sink.readBytesToBuffer(byteBuffer)
                // Restores the caller's limit; without this, the buffer would stay truncated after
                // the read.
                byteBuffer.limit(previousLimit)
                0
            }

            else -> {
                // Any other kind treats obj as an OutputStream; an object of another type throws
                // ClassCastException.
                sink.readBytesToStream((obj as OutputStream), count)
                0
            }
        }

    private fun discard(ignored: Any?) {
        // black hole
    }

    /**
     * Kind 18 ignores the value. Every other kind expects a Throwable, wraps it in
     * OnErrorNotImplementedException and passes it to SearchUtils.reportError.
     */
    override fun accept(obj: Any?): Unit =
        when (kind) {
            18 -> {}
            else -> {
                val throwable = obj as Throwable
                SearchUtils.reportError(OnErrorNotImplementedException(throwable))
            }
        }

    override fun log(
        level: Level,
        msg: String,
        thrown: Throwable,
    ) {
        // Level.OFF means the message must not be logged at all, so the method returns before any
        // mapping.
        if (level === Level.OFF) {
            return
        }
        val priority: Int = toAndroidPriority(level)

        // The message and the stack trace go out as one entry under the tag EventBus, with a
        // newline between them.
        Log.println(priority, "EventBus", StringUtils.builderOf(msg, "\n").append(Log.getStackTraceString(thrown)).toString())
    }

    override fun log(
        level: Level,
        msg: String,
    ) {
        if (level === Level.OFF) {
            return
        }
        val priority: Int = toAndroidPriority(level)

        Log.println(priority, "EventBus", msg)
    }

    fun createExecutor(): Any =
        when (kind) {
            11 -> Executors.newCachedThreadPool(
                ThreadFactories.create(
                    "grpc-default-executor-%d",
                ),
            )
            // Kind 12 builds a scheduled pool with a single core thread.
            12 -> {
                val executor =
                    Executors.newScheduledThreadPool(
                        1,
                        ThreadFactories.create("grpc-timer-%d"),
                    )
                // Enable removal of cancelled tasks when the executor supports it.
                try {
                    // setRemoveOnCancelPolicy is looked up by reflection. When it is absent, the
                    // NoSuchMethodException is ignored and cancelled tasks keep the pool's default
                    // handling.
                    executor::class.java.getMethod(
                        "setRemoveOnCancelPolicy",
                        Boolean::class.javaPrimitiveType,
                    )
                        .invoke(
                            executor,
                            true,
                        )
                } catch (e: NoSuchMethodException) {
                    // method not available; keep the default policy
                } catch (e: RuntimeException) {
                    // Unchecked exceptions pass through unchanged. Other reflective failures are
                    // wrapped so that the method need not declare them.
                    throw e
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
                // The unconfigurable wrapper hides the pool's setters, so callers cannot resize or
                // reconfigure it by casting.
                Executors.unconfigurableScheduledExecutorService(executor)
            }
            else -> Executors.newCachedThreadPool(
                ThreadFactories.create(
                    "grpc-okhttp-%d",
                ),
            )
        }

    /**
     * The cast follows kind, so pass the object that createExecutor returned for a helper of the
     * same kind. Any other object throws ClassCastException.
     */
    fun shutdownExecutor(executorReference: Any) {
        when (kind) {
            11 -> (executorReference as ExecutorService).shutdown()
            12 -> (executorReference as ScheduledExecutorService).shutdown()
            else -> (executorReference as ExecutorService).shutdown()
        }
    }

    /**
     * Accepts every value.
     */
    override fun test(obj: Any): Boolean = true

    /**
     * Kind 19 returns its argument unchanged. Other kinds cast it to zzhe and return its zzc()
     * result.
     */
    override fun apply(obj: Any?): Any? =
        when (kind) {
            19 -> obj

            else -> (obj as zzhe).zzc()
        }

    override fun run() {}

    /**
     * Kinds 11 and 17 to 19 have fixed names; every other kind falls back to Any.toString.
     */
    override fun toString(): String =
        when (kind) {
            11 -> "grpc-default-executor"
            17 -> "EmptyAction"
            18 -> "EmptyConsumer"
            19 -> "IdentityFunction"
            else -> super.toString()
        }

    /** Room: a stored purchase is its JSON and signature in one JSON text. */
    @androidx.room.TypeConverter
    fun toPurchaseText(purchase: com.android.billingclient.api.Purchase): String =
        org.json.JSONObject()
            .put("originalJson", purchase.originalJson)
            .put("signature", purchase.signature)
            .toString()

    /**
     * Reverses toPurchaseText. JSONObject throws JSONException when the text is not JSON or either
     * key is missing.
     */
    @androidx.room.TypeConverter
    fun toPurchase(text: String): com.android.billingclient.api.Purchase {
        val json = org.json.JSONObject(text)
        return com.android.billingclient.api.Purchase(json.getString("originalJson"), json.getString("signature"))
    }

    companion object {
        /**
         * Maps java.util.logging thresholds to Android priorities. Below 500 (FINER, FINEST) is
         * VERBOSE, 500 to 799 (FINE, CONFIG) is DEBUG, INFO is INFO, WARNING is WARN, and SEVERE
         * or higher is ERROR.
         */
        fun toAndroidPriority(level: Level): Int {
            val value = level.intValue()
            if (value < 800) { //INFO
                return if (value < 500) {
                    Log.VERBOSE
                } else {
                    Log.DEBUG
                }
            } else if (value < 900) { //WARNING
                return Log.INFO
            } else if (value < 1000) { //SEVERE
                return Log.WARN
            } else {
                return Log.ERROR
            }
        }

        /**
         * Returns the index of the largest key that is not above key, or -1 when every key is
         * larger.
         */
        fun floorIndex(
            array: SparseArray<*>,
            key: Int,
        ): Int {
            val index = array.indexOfKey(key)
            return if (index >= 0) {
                index
            } else {
                // A miss comes back as the bitwise inverse of the insertion point. inv() recovers
                // that point, and minus one steps to the entry before it. With keys 10, 20, 30,
                // key 25 gives -3, then 2, then 1, the entry for 20. Key 5 gives -1.
                index.inv() - 1
            }
        }

        /**
         * first throws NoSuchElementException when no row type has this code.
         */
        fun findRowType(code: Int): RowType =
            RowType.codes.first { it.code == code }

        /** Decode a [ByteString] from Base64, or return null when decoding fails.*/
        fun fromBase64(s: String): ByteString? {
            // A decoding failure, signalled by a null from the codec, becomes a null result here
            // rather than an exception.
            val decoded = Base64Codec.decode(s) ?: return null
            return ByteString(decoded)
        }

        fun fromHex(s: String): ByteString {
            // Odd lengths are rejected with IllegalArgumentException because each byte needs two
            // digits.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }
            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val d1 = HexDigits.decodeHexDigit(s[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(s[i * 2 + 1])
                // High nibble plus low nibble: "1f" gives 16 + 15 = 31. toByte keeps the low eight
                // bits, so "ff" becomes -1.
                result[i] = (d2 + d1).toByte()
            }
            return ByteString(result)
        }

        /** Encode a UTF-8 [String] into a [ByteString].*/
        fun fromUtf8(s: String): ByteString {
            val ret = s.toByteArray(Charsets.UTF_8)
            val o = ByteString(ret)
            // Stores the source text in the result's utf8 field, alongside its bytes.
            o.utf8 = s
            return o
        }

        fun copyFromBytes(data: ByteArray): ByteString {
            val inputLength = data.size
            BufferUtil.checkOffsetAndCount(
                data.size.toLong(),
                0,
                inputLength.toLong(),
            )

            // copyOfRange makes a new array, so later writes to data do not change the returned
            // ByteString.
            return ByteString(data.copyOfRange(0, inputLength))
        }

        /**
         * Depth-first search under a collapsed parent. It returns the first sub-item, at any
         * depth, that predicate matches while flag is true, with a null position. An expanded
         * parent, a false flag or no match gives found false with null item and position.
         */
        @Suppress("UNCHECKED_CAST")
        fun <Item : AdapterItem> findRecursively(
            lastParentAdapter: ItemAdapter<Item>,
            i: Int,
            parent: AdapterItem,
            predicate: ItemPredicate<Item>,
            flag: Boolean,
        ): SearchResult<Boolean, Item?, Int?> {
            val expandable = parent as ExpandableItem
            if (!expandable.expanded) {
                for (subItem in expandable.subItems) {
                    val item = subItem as Item
                    // The predicate receives -1 as the position for every sub-item checked here.
                    if (predicate.matches(lastParentAdapter, item, -1) && flag) {
                        return SearchResult(true, item, null)
                    }
                    if (item is AdapterItem) {
                        val result2 =
                            findRecursively(
                                lastParentAdapter,
                                i,
                                item,
                                predicate,
                                flag,
                            )
                        if (result2.found) {
                            // A hit deeper down ends the whole search at once, so earlier siblings
                            // and their descendants win over later ones.
                            return result2
                        }
                    }
                }
            }
            return SearchResult(false, null, null)
        }
    }

    fun getInstance(context: MyApplication): RefContentDbHelper {
        // Fast path without locking once the helper exists.
        val current = RefContentDbHelper.instance
        if (current != null) {
            return current
        }
        synchronized(RefContentDbHelper.LOCK) { // double-checked locking
            // Re-read under the lock, because another thread may have created the helper after the
            // first check saw null. Without this, two threads could each build their own helper.
            val existing = RefContentDbHelper.instance
            if (existing != null) {
                return existing
            }
            val created = RefContentDbHelper(context)
            RefContentDbHelper.instance = created
            return created
        }
    }
}
