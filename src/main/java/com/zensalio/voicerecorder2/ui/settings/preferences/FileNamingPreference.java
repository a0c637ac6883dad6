/*
 * Offers two file naming modes, by date and by recording count, as radio rows in a ListView inside
 * the preference row, each showing its label and an example name. The labels, values and examples
 * arrays are read in parallel by position. Checking a row's button unchecks the others through the
 * shared radioButtons list, stores the mode and persists it as a string; no listener is notified.
 * setPrefix rebuilds the examples from the prefix and the current time, and setSelectedMode checks
 * the mode. Both then ask the adapter to rebind the rows.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.graphics.Typeface;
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
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class FileNamingPreference extends Preference {
    private Context context;
    private LayoutInflater inflater;
    private NamingAdapter adapter;
    private String[] labels;
    private String[] values;
    private String[] examples;
    /**
     * Holds at most one radio button per position, because a holder drops any earlier button with
     * its id before adding its own.
     */
    private ArrayList radioButtons;
    private String selectedMode = "date";
    private String prefix;

    public FileNamingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.radioButtons = new ArrayList();
        labels = new String[] {context.getResources().getString(R.string.file_naming_by_date), context.getResources().getString(R.string.file_naming_by_recording_count)};
        values = new String[] {"date", "count"};
        // Fixed sample names, shown until setPrefix builds examples from the given prefix.
        examples = new String[] {"Recording2021-03-06 14-34-19", "Recording #1"};
        adapter = new NamingAdapter(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ListView listView = (ListView) holder.findViewById(R.id.radio_button_listview);
        listView.setAdapter(adapter);
        // The list is tall enough for every row at 50 dp each, converted to pixels, so two rows
        // give 100 dp.
        int height = adapter.getCount() * Utils.dpToPx(50.0F);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);
    }

    public String getSelectedMode() {
        return selectedMode;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        updateExamples();
    }

    private void updateExamples() {
        Date now = new Date(System.currentTimeMillis());
        // With SimpleDateFormat, a single y prints the full year and a single s prints seconds
        // without padding, so 14:34:09 becomes 14-34-9.
        String dateFormat =  "y-MM-dd HH-mm-s";

        DateFormat timestampFormat = new SimpleDateFormat(dateFormat);
        String dateString = timestampFormat.format(now);
        // Index 0 is the date example and index 1 the count example, matching the order of values.
        // For example, the prefix Rec gives Rec #1.
        examples = new String[]{String.format("%s%s", prefix, dateString), String.format("%s #1", prefix)};
        adapter.notifyDataSetChanged();
    }

    public void setSelectedMode(String selectedMode) {
        // Anything other than date or count falls back to date. A null argument throws
        // NullPointerException at equals.
        boolean isValidValue = selectedMode.equals("date") || selectedMode.equals("count");
        this.selectedMode = isValidValue ? selectedMode : "date";
        adapter.notifyDataSetChanged();
    }

    private class NamingAdapter extends BaseAdapter {
        public NamingAdapter(Context context) {

        }

        @Override
        public int getCount() {
            return labels.length;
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
            // Only a newly inflated row gets a holder and a row click handler. Recycled rows are
            // refreshed through bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_format_list_preference, parent, false);
                NamingViewHolder holder = new NamingViewHolder(convertView, position);
                convertView.setTag(holder);
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row tap checks the button whose id equals this row's position and
                        // unchecks the rest. The check then reaches that button's listener, which
                        // stores and persists the mode.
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
                NamingViewHolder holder = (NamingViewHolder) convertView.getTag();
                holder.bind(position);
            }

            return convertView;
        }

        class NamingViewHolder {
            private TextView titleView = null;
            private TextView summaryView = null;
            private MaterialRadioButton radioButton = null;

            NamingViewHolder(View row, int position) {
                titleView = (TextView) row.findViewById(R.id.custom_list_view_row_text_view);
                titleView.setText(labels[position]);

                summaryView = (TextView) row.findViewById(R.id.custom_list_view_row_second);
                // Example names are shown in italics, keeping whatever typeface the view already
                // has.
                summaryView.setTypeface(summaryView.getTypeface(), Typeface.ITALIC);
                summaryView.setText(examples[position]);

                radioButton = (MaterialRadioButton) row.findViewById(R.id.custom_list_view_row_radio_button);
                // The id is the position, which both click handlers use to map a button back to
                // values.
                radioButton.setId(position);

                String value = values[position];
                radioButton.setChecked(getSelectedMode().equals(value));
                // Walks backwards so that removing an entry does not skip the next one. This
                // replaces a stale button for the same position.
                for (int i = radioButtons.size() - 1; i >= 0; i--) {
                    if (((RadioButton) radioButtons.get(i)).getId() == position) {
                        radioButtons.remove(i);
                    }
                }
                radioButtons.add(radioButton);

                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        if (checked) {
                            // Unchecking the others fires their listeners with checked false,
                            // which return at once.
                            Iterator i = radioButtons.iterator();
                            while (i.hasNext()) {
                                RadioButton rb = (RadioButton) i.next();
                                if (rb != compoundButton) {
                                    rb.setChecked(false);
                                }
                            }

                            int id = compoundButton.getId();
                            String v = values[id];
                            // The mode is stored first and then passed to persistString. No listener is
                            // notified here.
                            setSelectedMode(v);
                            persistString(v);
                        }
                    }
                });
            }

            /**
             * Unlike the constructor, bind also rewrites the example text, so examples rebuilt by
             * setPrefix appear on recycled rows.
             */
            public void bind(int position) {
                String value = values[position];
                radioButton.setChecked(getSelectedMode().equals(value));
                summaryView.setText(examples[position]);
            }
        }
    }

    public interface NamingListener {
    }
}
