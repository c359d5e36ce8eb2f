@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.adapter.async

import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError
import kotlin.KotlinNullPointerException
import kotlinx.coroutines.CancellableContinuationImpl
import org.zaldetra.sdk.logs.logging.impl.logError
import retrofit2.HttpException
import retrofit2.Invocation

internal class CallbackContinuation(
    val continuation: CancellableContinuationImpl<Any?>,
    val apply: Int
) : Callback2, InitializationListener {
    public override fun onFailure(call: Call2, throwable: Throwable) {
        when (this.apply) {
            0 -> continuation.resumeWith(kotlin.Result.failure<Any>(throwable))
            else -> continuation.resumeWith(kotlin.Result.failure<Any>(throwable))
        }
    }

    public override fun onResponse(call: Call2, response: ApiResponse) {
        when (this.apply) {
            0 -> {
                // A non-2xx status fails the continuation with an HttpException wrapping the
                // response.
                if (response.raw.isSuccessful()) {
                    val body = response.body
                    // A successful response with a null body fails with KotlinNullPointerException
                    // naming the service method. The request must carry an Invocation
                    // tag, or the !! throws first.
                    if (body == null) {
                        val invocation = call.request()
                            .tag(Invocation::class.java)
                        val method = invocation!!.method()
                        val e = KotlinNullPointerException(
                            "Response from " +
                                    method.getDeclaringClass()
                                        .getName() + '.' + method.getName() +
                                    " was null but response body type was declared as non-null"
                        )
                        continuation.resumeWith(kotlin.Result.failure<Any>(e as Throwable))
                    } else continuation.resumeWith(kotlin.Result.success(body))
                } else continuation.resumeWith(kotlin.Result.failure<Any>(HttpException(response.raw)))
            }
            else -> {
                // Mode 1 never fails on status. The caller inspects the response itself.
                continuation.resumeWith(kotlin.Result.success(response))
            }
        }
    }

    public override fun onError(vungleError: VungleError) {
        logError("VungleAdapter", "Error while initialization", vungleError)
        // An initialization error is logged and then fails the continuation. onSuccess resumes it
        // with Unit.
        continuation.resumeWith(kotlin.Result.failure<Any>(vungleError as Throwable))
    }

    public override fun onSuccess() {
        continuation.resumeWith(kotlin.Result.success(Unit))
    }
}
