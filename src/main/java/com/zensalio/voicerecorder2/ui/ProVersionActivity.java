/*
 * Presents the pro edition: a swipeable pager of feature slides with a page indicator, plus the
 * public View handlers onCancel, which just closes, and onPro, which opens the store page and
 * closes. Each slide is a ProFeatureFragment whose image and texts travel in its argument bundle,
 * so slides the system re-creates show the same content. The adapter serves slides in the order
 * they were added. Because the trim slide is added only on API 16 and up, the pager has five pages
 * there and four below.
 */
package com.zensalio.voicerecorder2.ui;

import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.AppUtils;
import com.zensalio.voicerecorder2.ui.views.ExtensiblePageIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class ProVersionActivity extends AppCompatActivity {

    private ViewPager pager;

    public void onCancel(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_features);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Navigation-bar color is set only from API 27 on; earlier releases keep the theme's
            // color.
            getWindow().setNavigationBarColor(Color.rgb(48, 62, 69));
        }

        ExtensiblePageIndicator indicator = (ExtensiblePageIndicator) findViewById(R.id.flexibleIndicator);

        ProFeaturesPagerAdapter pagerAdapter = new ProFeaturesPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(ProFeatureFragment.newInstance(R.drawable.schedules_prev,
                "Scheduled Recordings", "Auto start recording at scheduled time"));
        // The trim slide is skipped below API 16, which shifts every later slide one page earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pagerAdapter.addFragment(ProFeatureFragment.newInstance(R.drawable.cut_prev,
                    "Audio Trim & Cut ", "Remove specific fragments of the recording"));
        }
        pagerAdapter.addFragment(ProFeatureFragment.newInstance(R.drawable.sdcard_prev,
                "SD Card Recording", "Save recordings on external SD Card"));
        pagerAdapter.addFragment(ProFeatureFragment.newInstance(R.drawable.ads_prev,
                "No Ads", "Get rid of all those banners"));
        pagerAdapter.addFragment(ProFeatureFragment.newInstance(R.drawable.pin_prev,
                "PIN Protection", "Keep access to the app safe"));

        pager = (ViewPager) findViewById(R.id.container);
        pager.setAdapter(pagerAdapter);

        indicator.initViewPager(pager);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        // One analytics event is logged every time this screen is created, including re-creations.
        analytics.logEvent("show_pro_version", new Bundle());
    }

    public void onPro(View v) {
        try {
            // Tries the store app's market: link first; if no app handles it, the
            // ActivityNotFoundException falls through to the web URL for the same package, and the
            // screen closes either way.
            startActivity(AppUtils.buildStoreIntent("market://details", "com.zensalio.voicerecorder2pro"));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(AppUtils.buildStoreIntent("http://play.google.com/store/apps/details",
                    "com.zensalio.voicerecorder2pro"));
        }
        finish();
    }

    /**
     * Inner, not static, so it is tied to this activity instance; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible slide reaches the resumed state.
     */
    public class ProFeaturesPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public ProFeaturesPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Appends to the end of the list; onCreate adds every slide before setAdapter, so the
         * pager reads the final count.
         */
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }

    public static class ProFeatureFragment extends Fragment {

        /**
         * Puts the three values in the argument bundle instead of fields, so the fragment survives
         * system re-creation through its no-argument constructor.
         */
        public static ProFeatureFragment newInstance(int imgResource, String title, String desc) {
            ProFeatureFragment fragment = new ProFeatureFragment();
            Bundle args = new Bundle();
            args.putInt("section-img", imgResource);
            args.putString("section-title", title);
            args.putString("section-desc", desc);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pro_features, container, false);

            ImageView image = (ImageView) rootView.findViewById(R.id.image);
            // Reads back the keys written by newInstance; a fragment built without them would show
            // empty text and no image.
            image.setImageResource(getArguments().getInt("section-img"));
            TextView title = (TextView) rootView.findViewById(R.id.title);
            title.setText(getArguments().getString("section-title"));
            TextView desc = (TextView) rootView.findViewById(R.id.desc);
            desc.setText(getArguments().getString("section-desc"));
            return rootView;
        }
    }
}
