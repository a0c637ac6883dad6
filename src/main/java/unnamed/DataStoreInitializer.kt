/*
 * Applies a transform to the in-memory initial data while holding the lock, and refuses to run
 * once the init flag is set.
 */
package unnamed

class DataStoreInitializer<T>(
    val dataStore: UpdateLock,
    val initStateMutex: BooleanBox,
    val initialData: ObjectBox<T>,
    val writer: DataStoreWriter,
) {

    suspend fun updateData(
        transformFunction: suspend (t: T) -> T,
    ): T {
        val noTimeout = dataStore
        noTimeout.lock()
        try {
            check(!initStateMutex.value) {
                "InitializerApi.updateData should not be called after " +
                        "initialization is complete."
            }
            val curData = initialData.value
            val newData = transformFunction(curData)

            // An equal result skips the write, and the finally block unlocks even when the check,
            // the transform or the writer throws.
            if (newData != initialData.value) {
                writer.writeData(newData, false)
                initialData.value = newData
            }

            return initialData.value
        } finally {
            dataStore.unlock(null)
        }
    }

}
