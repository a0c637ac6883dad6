package com.zensalio.voicerecorder2.ui.iap

/**
 * The "other plans" sheet of the subscriptions screen: the plan picker of the subscription modal,
 * with the yearly, monthly and lifetime prices that billing has given.
 */
class OfferBottomSheet : PlanOptionsFragment()
