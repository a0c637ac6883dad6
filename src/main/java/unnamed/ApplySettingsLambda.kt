package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * A suspend lambda that hands an [Inner] block built from its captured values to [source]
 * and returns the result of that call.
 */
class ApplySettingsLambda(
    private val source: SettingsController,
    private val enabled: Boolean,
    private val forced: Boolean,
    private val callback: SettingsCallback,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Inner takes forced before enabled. Both are Boolean, so swapping them would still
        // compile.
        val originalLambda = Inner(forced, enabled, source, null, callback, kind)

        // The result of update is returned unchanged.
        return source.update(enabled, originalLambda)
    }
}
