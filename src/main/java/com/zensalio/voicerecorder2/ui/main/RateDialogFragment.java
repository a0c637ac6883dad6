/*
 * A bottom sheet that asks the user for a rating. When its view is created, it wires the rate
 * button to itself and starts fetching the review info through InAppReview. A tap logs an
 * analytics event and launches Play's in-app review, but only if the review info has arrived by
 * then. The sheet is dismissed either way.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zensalio.voicerecorder2.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Asks for a rating; its button opens Play's in-app review, with the review info fetched while
 * the dialog shows.
 */
public final class RateDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    public InAppReview inAppReview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        view.findViewById(R.id.rate_button).setOnClickListener(this);
        // The request starts as soon as the view exists, so the review info can come back before
        // the user taps.
        inAppReview = new InAppReview(requireContext());
        inAppReview.load();
        return view;
    }

    @Override
    public void onClick(View view) {
        RateDialogFragment rateDialog = this;
        FirebaseAnalytics.getInstance(rateDialog.requireContext()).logEvent("display_in_app_rate", null);
        InAppReview bannerViewModel = rateDialog.inAppReview;
        if (bannerViewModel != null) {
            androidx.fragment.app.FragmentActivity reviewActivity = rateDialog.requireActivity();
            ReviewInfo reviewInfo = bannerViewModel.reviewInfo;
            // The info is still null if the request has not finished or has failed, and then the
            // tap only closes the sheet.
            if (reviewInfo != null) {
                Task<Void> reviewTask = bannerViewModel.manager.launchReviewFlow(reviewActivity, reviewInfo);
            }
            rateDialog.dismiss();
            return;
        }
        // This is reached only if onCreateView has not yet set inAppReview. This call throws, so
        // the throw below never runs.
        Intrinsics.throwUninitializedPropertyAccessException("inAppReview");
        throw null;
    }

    /** Play's review manager and the review info it handed out (null until it has, or when it can't). */
    public static final class InAppReview {
        public final ReviewManager manager;
        public ReviewInfo reviewInfo;

        public InAppReview(Context context) {
            this.manager = ReviewManagerFactory.create(context);
        }

        public void load() {
            // The listener runs only when the request completes. A failed task leaves reviewInfo
            // null for the whole life of the sheet.
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }
            });
        }
    }
}
