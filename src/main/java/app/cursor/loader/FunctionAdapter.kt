/*
 * A single class implements several single-method callback types from SQLite, Firebase, Play
 * services tasks and RxJava. An integer chosen at construction routes each call. Most methods cast
 * their argument to the type the chosen branch expects and pass it to a static method.
 * RefContentDbHelper registers FunctionAdapter(0) as the SQL function lowerStr. That function
 * lower-cases its first argument with Kotlin's lowercase, which uses the root locale, and a NULL
 * argument throws.
 */
package app.cursor.loader

import android.content.Context
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.internal.InstallationIdResult
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.requery.android.database.sqlite.SQLiteDatabase

/**
 * One instance serves several callback interfaces, and type picks the target for each method. Any
 * type not listed falls to the else branch.
 */
class FunctionAdapter(val type: Int) : SQLiteDatabase.Function, Transformer<Any,Any>, LibraryVersionComponent.VersionExtractor<Any>, OnSuccessListener<Any>, Consumer<Any?>, Predicate<Any?>,
    SuccessContinuation<Any, Any> {
    // Lower-cases the first SQL argument
    override fun callback(args: SQLiteDatabase.Function.Args, result: SQLiteDatabase.Function.Result): Unit =
        result.set(args.getString(0)!!.lowercase())

    override fun accept(value: Any?) {
        // Type 9 expects a FetchEligibleCampaignsResponse and every other type a String. A
        // mismatch throws ClassCastException.
        when(type) {
            // A null value also fails the cast, because neither target type is nullable here.
            9 -> InAppMessageStreamManager.s(value as FetchEligibleCampaignsResponse)
            else ->  InAppMessageStreamManager.w(value as String)
        }
    }
    override fun apply(value: Any?): Any {
        // Type 1 expects a ByteArray and every other type a CrashlyticsReport.
        return when(type) {
            // Whatever the chosen target returns becomes the transformer's output unchanged.
            1 -> TransportClientModule.b(value as ByteArray)
            else ->   DataTransportCrashlyticsReportSender.a(value as CrashlyticsReport)
        }
    }
    /**
     * For example, FunctionAdapter(3) calls FirebaseCommonRegistrar.b. FunctionAdapter(0), or 7,
     * calls FirebaseCommonRegistrar.a, because only 2, 3 and 4 have their own branch.
     */
    override fun extract(value: Any?): String {
        // Every type expects a Context. Types 2–4 pick their own extractor and the rest share the
        // else one.
        return when(type) {
            2 -> FirebaseCommonRegistrar.c(value as Context)
            3 -> FirebaseCommonRegistrar.b(value as Context)
            4 -> FirebaseCommonRegistrar.d(value as Context)
            else -> FirebaseCommonRegistrar.a(value as Context)
        }
    }
    /**
     * The forwarded call's result is not used, since onSuccess returns nothing.
     */
    override fun onSuccess(value: Any?) {
        // This method ignores type and always expects a String.
        FirebaseInAppMessaging.b(value as String)
    }

    /**
     * This method ignores type and always expects an InstallationIdResult.
     */
    override fun test(value: Any): Boolean =  InAppMessageStreamManager.q((value as InstallationIdResult))

    /**
     * The returned Task is the one that the chained task waits on and completes with.
     */
    override fun then(value: Any?): Task<Any> {
        // Type 11 expects a ConfigContainer and every other type a FetchResponse.
        return when(type) {
            11 -> FirebaseRemoteConfig.c(value as ConfigContainer)
            else -> FirebaseRemoteConfig.f(value as ConfigFetchHandler.FetchResponse)
        }
    }
}
