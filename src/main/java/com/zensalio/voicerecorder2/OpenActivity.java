/*
 * Lets the user choose between opening and deleting a recording on two swipeable pages with two
 * indicator dots, then returns that choice to the caller. The result starts as RESULT_CANCELED, so
 * leaving without tapping reports a cancel. Tapping open or delete sets RESULT_OK with the choice
 * under the "DELETE_ACTION" extra and finishes. MainActivity's onActivityResult reads that extra.
 */
package com.zensalio.voicerecorder2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.p_2;
import androidx.viewpager.widget.ViewPager;

import ui.DeleteFragment;
import ui.OpenFragment;

import java.util.ArrayList;
import java.util.List;

public class OpenActivity extends FragmentActivity {
    /**
     * Same list-backed adapter as in MainActivity. The open page is at 0 and delete at 1, matching
     * indicator0 and indicator1.
     */
    class OpenPagerAdapter extends p_2 {
        List<Fragment> fragments = null;

        public OpenPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment a(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private ViewPager pager;
    private ImageView indicator0;
    private ImageView indicator1;
    private OpenFragment openFragment;
    private DeleteFragment deleteFragment;
    private OpenPagerAdapter pagerAdapter;

    /**
     * Only pages 0 and 1 change the dots; any other value leaves them as they are.
     */
    private void updateIndicators(int page) {
        switch (page) {
            case 0:
                indicator0.setImageResource(R.drawable.full_circle);
                indicator1.setImageResource(R.drawable.empty_circle);
                break;
            case 1:
                indicator0.setImageResource(R.drawable.empty_circle);
                indicator1.setImageResource(R.drawable.full_circle);
                break;
        }
    }
    /**
     * Both branches use the same extra key and differ only in its value. The caller compares that
     * value with the strings "OPEN_ON_PHONE_ACTION" and "DELETE_ACTION".
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("DELETE_ACTION", "OPEN_ON_PHONE_ACTION");
                setResult(RESULT_OK,returnIntent);
                finish();
                break;
            case R.id.delete:
                returnIntent = new Intent();
                returnIntent.putExtra("DELETE_ACTION", "DELETE_ACTION");
                setResult(RESULT_OK,returnIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        pager = (ViewPager) findViewById(R.id.pager);

        ViewPager.OnPageChangeListener pageListener =
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        updateIndicators(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                };
        indicator0 = (ImageView) findViewById(R.id.indicator_0);
        indicator1 = (ImageView) findViewById(R.id.indicator_1);

        openFragment = new OpenFragment();
        deleteFragment = new DeleteFragment();

        pagerAdapter = new OpenPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(openFragment);
        pagerAdapter.addFragment(deleteFragment);

        pager.setOnPageChangeListener(pageListener);
        pager.setAdapter(pagerAdapter);
        // Selects the open page first. The pager must already have its adapter, which is why this
        // follows setAdapter.
        pager.setCurrentItem(0);
        // Default result, so back or any other finish reports RESULT_CANCELED. onClick overwrites
        // it with RESULT_OK before finishing.
        setResult(RESULT_CANCELED);
    }

}
