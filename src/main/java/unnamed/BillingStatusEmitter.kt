/*
 * Turns a fixed case index into one billing event and emits it on the view model's event channel,
 * so emitStatus must run inside a coroutine.
 */
package unnamed

class BillingStatusEmitter(
    private val caseIndex: Int,
    private val viewModel: BillingViewModel
) {

    suspend fun emitStatus() {
        when (caseIndex) {
            0 -> viewModel.eventChannel.emit(PurchaseSuccess)
            1 -> viewModel.eventChannel.emit(BillingError("Google Play Billing not available"))
            // Any index besides 0, 1 and 2, negatives included, falls through to the else branch,
            // which emits the view model's product.
            2 -> viewModel.eventChannel.emit(BillingError("Offer not available yet, try again later."))
            else -> viewModel.eventChannel.emit(ProductEvent(viewModel.product))
        }
    }
}
