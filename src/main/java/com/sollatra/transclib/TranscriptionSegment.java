/*
 * Converts transcription segments, each a piece of text with start and end times in hundredths of
 * a second, to and from a JSON object whose "data" array holds start, end and text fields. It also
 * formats the times as mm:ss strings or as milliseconds. fromJSON reads the same field names
 * toJSON writes, ignoring the "version" field.
 */
package com.sollatra.transclib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranscriptionSegment {

    // 文本
    public String text;
    // 开始时间
    public int startTime;
    // 结束时间
    public int endTime;

    public TranscriptionSegment(String text, int startTime, int endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }


    /**
     * Reads each element of "data" in order; any exception, including a missing key or a null
     * json, stops parsing and returns the segments read so far, so the result is never null but
     * may be empty or partial.
     */
    public static List<TranscriptionSegment> fromJSON(JSONObject json) {
        List<TranscriptionSegment> segments = new ArrayList<>();
        try {
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int start = obj.getInt("start");
                int end = obj.getInt("end");
                String text = obj.getString("text");
                segments.add(new TranscriptionSegment(text, start, end));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return segments;
    }


    public static JSONObject toJSON(List<TranscriptionSegment> data) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put("version", 1);
            for (TranscriptionSegment segment : data) {
                JSONObject obj = new JSONObject();
                obj.put("start", segment.startTime);
                obj.put("end", segment.endTime);
                obj.put("text", segment.text);
                array.put(obj);
            }
            json.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Rounds each time to whole seconds before splitting into minutes and seconds, e.g. startTime
     * 6150 gives 61.5, rounded to 62, printed as 01:02.
     */
    public String getStartEndText() {
        // start and end are divided by 100 to get whole seconds
        int startSec = (int) Math.round(startTime / 100.0);
        int endSec = (int) Math.round(endTime / 100.0);

        return   String.format("%02d:%02d - %02d:%02d", startSec / 60, startSec % 60, endSec / 60, endSec % 60);
    }


    /** Times are kept in hundredths of a second. */
    public long getStartTimeMs() {
        // The long multiplier keeps the product from overflowing int for large times; 6150 becomes
        // 61500 ms.
        return startTime * 10L;
    }

    public long getEndTimeMs() {
        return endTime * 10L;
    }

    public String getStartText() {
        int startSec = (int) Math.round(startTime / 100.0);
        return String.format("%02d:%02d ", startSec / 60, startSec % 60);
    }
}
