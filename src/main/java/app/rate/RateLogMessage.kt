/*
 * Supplies fixed log texts for RateWorker as functions that return a String, so each text is built
 * only when invoke is called. The companion holds one shared instance per text.
 */
package app.rate

internal class RateLogMessage private constructor(private val type: Int) : Function0<String> {
    companion object {
        val throwableMessage = RateLogMessage(0)
        val unknownErrorMessage = RateLogMessage(1)
        val requestErrorMessage = RateLogMessage(2)
        val initMessage = RateLogMessage(3)
        val launchMessage = RateLogMessage(4)
    }

    override fun invoke(): String {
        // Type 4, or any value not matched above, falls to the launch text.
        return when (type) {
            0 -> {
                "initInAppReviewInfo: can't get reviewInfo. Throwable"
            }
            1 -> {
                "initInAppReviewInfo: can't get reviewInfo. unknown error"
            }
            2 -> {
                "initInAppReviewInfo: unknown error in request.addOnCompleteListener"
            }
            3 -> {
                "initInAppReviewInfo"
            }
            else -> {
                "launchReviewFlow"
            }
        }
    }
}
