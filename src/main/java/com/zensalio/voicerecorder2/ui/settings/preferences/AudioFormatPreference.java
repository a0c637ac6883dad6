/*
 * Lists the audio formats from string-array resources in a ListView inside the preference row, one
 * radio row per entry, and lets the user pick one value. The entries, entryValues and
 * entryDescriptions arrays are read in parallel by position. Each radio button that a row holder
 * creates is added to the shared radioButtons list. Checking one button unchecks the rest, stores
 * the value in selectedValue, persists it as a string and passes its int form to the
 * FormatChangeListener. When the user is not pro, the adapter locks position 3, so that row shows
 * a label that opens SubscriptionsActivity instead of a radio button.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.iap.SubscriptionsActivity;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.ArrayList;
import java.util.Iterator;

import app.prefs.AppPreferences;

public class AudioFormatPreference extends Preference {
    private Context context;
    private LayoutInflater inflater;
    private FormatAdapter adapter;
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private CharSequence[] entryDescriptions;
    /**
     * Every radio button created by a FormatViewHolder. The check handlers walk this list to keep
     * a single option checked.
     */
    private ArrayList radioButtons;
    /**
     * Compared as a string against each entry value, after that entry is parsed to an int and
     * turned back into a string.
     */
    private String selectedValue = "4";
    private final boolean isPro;

    private FormatChangeListener formatListener;

    public AudioFormatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.radioButtons = new ArrayList();
        // Read once here, so the set of locked rows is fixed when the adapter is built and does
        // not follow later changes to the flow.
        isPro = AppPreferences.Companion.getInstance(context).getAdsDisabledFlow().getValue();
        entries = context.getResources().getStringArray(R.array.decodingMode);
        entryValues = context.getResources().getStringArray(R.array.decodingValues);
        entryDescriptions = context.getResources().getStringArray(R.array.decodingDescriptions);
        adapter = new FormatAdapter(context, isPro ? new int[]{} : new int[]{3});
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ListView listView = (ListView) holder.findViewById(R.id.radio_button_listview);
        listView.setAdapter(adapter);
        // The list is sized to show all rows at once, at 50 dp per row converted to pixels. For
        // example, 5 entries give a height of 250 dp.
        int height = adapter.getCount() * Utils.dpToPx(50.0F);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setFormatListener(FormatChangeListener listener) {
        this.formatListener = listener;
    }

    /**
     * Only refreshes the rows. It calls neither persistString nor the format listener.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        adapter.notifyDataSetChanged();
    }

    private class FormatAdapter extends BaseAdapter {
        // Positions that are only available with a subscription
        int[] lockedPositions;

        public FormatAdapter(Context context, int[] lockedPositions) {
            this.lockedPositions = lockedPositions;
        }

        @Override
        public int getCount() {
            return entries.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered. Its holder, lock state
            // and click handlers are set up here once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_format_list_preference, parent, false);
                FormatViewHolder holder = new FormatViewHolder(convertView, position);
                convertView.setTag(holder);
                boolean locked = false;
                for (int value : lockedPositions) {
                    if (position == value) {
                        locked = true;
                        break;
                    }
                }

                // A locked row hides its radio button but keeps its space by using INVISIBLE, and
                // shows the pro label in its place.
                holder.getRadioButton().setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
                holder.getProLabel().setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
                holder.getProLabel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), SubscriptionsActivity.class);
                        getContext().startActivity(intent);
                    }
                });
                convertView.setEnabled(!locked);
                convertView.setFocusable(!locked);
                convertView.setClickable(!locked);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row tap checks the button whose id equals this row's position and
                        // unchecks the rest. Checking it fires that button's listener, which
                        // stores and reports the value.
                        Iterator i = radioButtons.iterator();
                        while(i.hasNext()) {
                            RadioButton rb = (RadioButton) i.next();
                            if (rb.getId() != position) {
                                rb.setChecked(false);
                            } else {
                                rb.setChecked(true);
                            }
                        }
                    }
                });
            } else {
                // For a recycled row, only the check state is recomputed, from selectedValue and
                // the entry value at this position.
                FormatViewHolder holder = (FormatViewHolder) convertView.getTag();
                holder.updateChecked(position);
            }

            return convertView;
        }

        class FormatViewHolder {
            private TextView titleView = null;
            private TextView summaryView = null;
            private MaterialRadioButton radioButton = null;
            private View proLabel = null;

            FormatViewHolder(View row, int position) {
                titleView = (TextView) row.findViewById(R.id.custom_list_view_row_text_view);
                titleView.setText(entries[position]);

                summaryView = (TextView) row.findViewById(R.id.custom_list_view_row_second);
                summaryView.setText(entryDescriptions[position]);

                proLabel = row.findViewById(R.id.custom_list_view_row_pro_label);

                radioButton = (MaterialRadioButton) row.findViewById(R.id.custom_list_view_row_radio_button);
                radioButton.setContentDescription(entries[position]);
                // The button's view id is set to its position, which is how both click handlers
                // map a button back to its entry.
                radioButton.setId(position);

                // Each entry value must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. The parsed int is turned back into a string for the
                // comparison.
                int value = Integer.valueOf((String)entryValues[position]);
                radioButton.setChecked(getSelectedValue().equals(String.valueOf(value)));

                radioButtons.add(radioButton);

                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        if (checked) {
                            // Unchecking the other buttons fires their listeners with checked
                            // false, which do nothing, so this loop does not recurse.
                            Iterator i = radioButtons.iterator();
                            while (i.hasNext()) {
                                RadioButton rb = (RadioButton) i.next();
                                if (rb != compoundButton) {
                                    rb.setChecked(false);
                                }
                            }

                            // The id set in the constructor is the entry position. For example,
                            // the button at position 2 stores entryValues[2].
                            int id = compoundButton.getId();
                            String v = (String)entryValues[id];
                            // The value is stored first, then persistString gets it, then the listener gets
                            // its int form.
                            setSelectedValue(v);
                            persistString(v);

                            if (formatListener != null) {
                                formatListener.onFormatSelected(Integer.parseInt(v));
                            }
                        }
                    }
                });
            }

            /**
             * Repeats the constructor's check. It is used when a recycled row shows a position
             * again after selectedValue has changed.
             */
            public void updateChecked(int position) {
                int value = Integer.valueOf((String)entryValues[position]);
                radioButton.setChecked(getSelectedValue().equals(String.valueOf(value)));
            }

            public View getProLabel() {
                return proLabel;
            }

            public MaterialRadioButton getRadioButton() {
                return radioButton;
            }
        }
    }

    /**
     * Receives the chosen entry value parsed as an int, only after it has been stored and
     * persisted.
     */
    public interface FormatChangeListener {
        void onFormatSelected(int value);
    }
}
