/*
 * Filters a list of recordings by a query and marks each hit with where it was found. Each record
 * is tried against its display name, then its short date in the default locale, then its bookmark
 * titles. The first test that matches sets matchType, and for name and bookmark hits also
 * matchRange. Records are changed in place, so the returned list holds the same objects as the
 * input.
 */
package com.zensalio.voicerecorder2.ui.main;

import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.FileUtils;

/**
 * The search of the recordings list: each record's matchType and matchRange tell where the query
 * was found (2 the name, 1 the date, 3 a bookmark).
 */
public final class RecordSearch {
    private RecordSearch() {
    }

    public static List<Record> search(List<Record> baseRecords, String query) {
        List<Record> results = new ArrayList<>();

        // Match by name, then date, then tag, then bookmark titles
        for (Record record : (List<Record>) baseRecords) {

            // Each record is reset first, so one that matches nothing still ends with matchType 1;
            // the value is only meaningful on returned records.
            record.matchType = 1;

            String recordName = FileUtils.getDisplayName(record.getName());

            // Flag 2 is CASE_INSENSITIVE, and quote makes the query literal, so "a.b" matches only
            // "a.b"; query "mee" in "Meeting" gives range (0, 3).
            Matcher matcher = Pattern
                    .compile(Pattern.quote(query), 2)
                    .matcher(recordName);

            if (matcher.find()) {
                record.matchType = 2;

                Integer matchStart = matcher.start();
                Integer end = matcher.end();
                // Start is inclusive and end exclusive, both indexes into the display name.
                record.matchRange = new kotlin.Pair<>(matchStart, end);

                results.add(record);
                continue;
            }

            Date date = new Date(record.timestamp);
            // Style 3 is DateFormat.SHORT, so the query is matched against the locale's short date
            // text.
            String formatted = DateFormat
                    .getDateInstance(3, Locale.getDefault())
                    .format(date);

            Matcher dateMatcher = Pattern
                    .compile(Pattern.quote(query), 2)
                    .matcher(formatted);

            if (dateMatcher.find()) {
                // A date hit sets no range.
                record.matchType = 1;
                results.add(record);
                continue;
            }

            // Tag matches (match type 4) have no tags in this build.

            List<Bookmark> bookmarks = record.bookmarks;

            for (Bookmark bookmark : bookmarks) {
                String title = bookmark.getName();

                Matcher m = Pattern
                        .compile(Pattern.quote(query), 2)
                        .matcher(title);

                if (m.find()) {
                    record.matchType = 3;

                    Integer matchStart = m.start();
                    Integer end = m.end();
                    record.matchRange = new kotlin.Pair<>(matchStart, end);

                    results.add(record);
                    // The first matching bookmark decides; its range points into that bookmark's
                    // title.
                    break;
                }
            }
        }
        // Results keep the input order.
        return results;
    }
}
