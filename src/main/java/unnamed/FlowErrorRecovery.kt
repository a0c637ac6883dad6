/*
 * Turns a flow error into an emitted event. Variant 0 emits it wrapped as a FailureEvent. Other
 * variants emit ActionFactory.create() for an IOException, and for any other error they record it
 * to Crashlytics and rethrow it.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException

internal class FlowErrorRecovery(private val variant: Int = 0) {
    suspend operator fun invoke(emitter: EventEmitter<Any?>, error: Throwable) {
        when (variant) {
            0 -> emitter.emit(FailureEvent(Exception(error)))
            else -> {
                if (error is IOException) {
                    emitter.emit(ActionFactory.create())
                } else {
                    FirebaseCrashlytics.getInstance().recordException(error)
                    throw error
                }
            }
        }
    }
}
