package com.zensalio.voicerecorder2.ui.iap

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The "other plans" sheet of the subscriptions screen. The screen only creates and shows it; its
 * plans are not in the first commit, so it opens empty.
 */
class OfferBottomSheet : BottomSheetDialogFragment()
