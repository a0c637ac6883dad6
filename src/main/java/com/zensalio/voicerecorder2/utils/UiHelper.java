/*
 * Stateless static helpers that turn millisecond or second counts into clock strings, build
 * playback speed labels, strip underlines from links in a TextView, and run short fade, rotate and
 * slide animations on views. The one shared value is the decimal separator captured when the class
 * loads. The slide and fade helpers also set visibility: slideOut leaves a panel GONE, while
 * fading out leaves a view INVISIBLE.
 */
package com.zensalio.voicerecorder2.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zensalio.voicerecorder2.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class UiHelper {

    /**
     * This is read once from the default locale when the class loads, so formatTimeWithMillis
     * keeps the old separator if the locale changes while the app runs.
     */
    private static final char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();

    /**
     * The input is milliseconds, and only tenths of a second are shown. Example: 3723456 gives
     * seconds 3723 and millis 456, then minutes 62 and seconds 3, then hours 1 and minutes 2, so
     * the result is "1:02:03.4" with a '.' separator.
     */
    public static String formatTimeWithMillis(int duration) {
        // Zero is the only input that returns no tenths digit.
        if (duration == 0)
            return "00:00";
        int seconds = duration / 1000;
        int millis = duration % 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        StringBuilder stringBuilder = new StringBuilder();
        // Hours appear only from 60 minutes upward and are not zero padded.
        if (minutes >= 60) {
            int hours = minutes / 60;
            minutes = minutes % 60;
            stringBuilder.append(hours);
            stringBuilder.append(":");
        }

        if (minutes < 10)
            stringBuilder.append("0");
        stringBuilder.append(minutes);
        stringBuilder.append(":");
        if (seconds < 10)
            stringBuilder.append("0");
        stringBuilder.append(seconds);
        stringBuilder.append(decimalSeparator);
        stringBuilder.append(millis / 100);
        return stringBuilder.toString();
    }

    /**
     * The input is seconds, not milliseconds, and minutes never roll into hours: 3725 gives
     * "62:05".
     */
    public static String formatTime(int duration) {
        int minutes = duration / 60;
        duration = duration % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (minutes < 10)
            stringBuilder.append("0");
        stringBuilder.append(minutes);
        stringBuilder.append(":");
        if (duration < 10)
            stringBuilder.append("0");
        stringBuilder.append(duration);
        return stringBuilder.toString();
    }

    /**
     * Each URLSpan is swapped for a URLSpanNoUnderline over the same range with the same URL. The
     * spans change on a new SpannableString, so setText at the end is what makes the change show.
     * The movement method keeps the links clickable.
     */
    public static void linkifyWithoutUnderline(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannable = new SpannableString(textView.getText());
        for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new Utils.URLSpanNoUnderline(urlSpan.getURL()), start, end, 0);
        }
        textView.setText(spannable);
    }

    /**
     * A new array is returned on each call, and its order matches the labels from
     * getPlaybackSpeedLabels index for index.
     */
    public static float[] getPlaybackSpeeds() {
        return new float[]{0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    }

    /**
     * 1.0 gets the localized "normal" string. Every other speed uses up to two decimals with the
     * locale's separator plus "x", so 0.25 gives "0.25x", 1.5 gives "1.5x" and 2.0 gives "2x".
     */
    public static String[] getPlaybackSpeedLabels(Context context) {
        float[] speeds = getPlaybackSpeeds();
        String[] out = new String[speeds.length];
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        NumberFormat format = new DecimalFormat("#.##", symbols);
        for (int i = 0; i < speeds.length; i++) {
            if (speeds[i] == 1.0f)
                out[i] = context.getResources().getString(R.string.playback_speed_normal);
            else
                out[i] = format.format(speeds[i]) + "x";
        }
        return out;
    }

    public static void animateFadeIn(View view, boolean visible) {
        if (visible) {
            // The alpha is set to 0 before the view becomes VISIBLE, so it never flashes at full
            // opacity before the 260 ms fade starts.
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
            ObjectAnimator a = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            a.setDuration(260);
            a.setInterpolator(new DecelerateInterpolator());
            a.start();
        } else {
            // Hiding happens at once with no fade, and INVISIBLE keeps the view's layout space.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void animateRotation(View view, boolean open) {
        // Opening turns 0 to 360 and closing turns 360 to 0, so both end a full turn from where
        // they began and the icon looks the same at rest.
        ObjectAnimator r = ObjectAnimator.ofFloat(view, "rotation", open ? 0 : 360, open ? 360 : 0);
        r.setDuration(280);
        r.setInterpolator(new AccelerateDecelerateInterpolator());
        r.start();
    }

    public static void slideIn(final View panel, boolean slideLeft, int slideDistance, boolean instant) {
        panel.setVisibility(View.VISIBLE);
        if (!instant) {
            // TranslateAnimation offsets are pixels from the final position, so slideLeft starts
            // the panel slideDistance to the left and moves it into place; instant only shows it.
            Animation a = new TranslateAnimation(slideLeft ? -slideDistance : slideDistance, 0, 0, 0);
            a.setDuration(300);
            panel.startAnimation(a);
        }
    }

    public static void slideOut(final View panel, boolean slideLeft, int slideDistance, boolean instant) {
        if (instant) {
            panel.setVisibility(View.GONE);
            return;
        }
        // Only the drawing moves; the panel stays VISIBLE for the 300 ms and is set GONE in
        // onAnimationEnd, so it does not vanish before the slide ends.
        Animation a = new TranslateAnimation(0, slideLeft ? -slideDistance : slideDistance, 0, 0);
        a.setDuration(300);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        panel.startAnimation(a);
    }
}
