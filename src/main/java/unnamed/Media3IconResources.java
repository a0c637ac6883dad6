/*
 * Holds 76 int constants, one per image name, with values that run without gaps from 2131231126 to
 * 2131231201 in the alphabetical order of the names. Each is a static final int with a constant
 * initializer, so the Java compiler copies its value into every class that reads it. A changed
 * number therefore only reaches those classes once they are recompiled.
 */
package unnamed;

/**
 * Abstract, so it cannot be instantiated directly; it serves only as a namespace for the constants
 * below.
 */
public abstract class Media3IconResources {
    /**
     * First value of the run. Each later constant is exactly one more than the one above it, so a
     * name's value is 2131231126 plus its zero-based position: media3_icon_next sits at position
     * 19 and equals 2131231145.
     */
    public static final int media3_icon_album = 2131231126;
    public static final int media3_icon_artist = 2131231127;
    public static final int media3_icon_block = 2131231128;
    /**
     * Filled and unfilled variants sit next to each other with filled first, because filled sorts
     * before unfilled: bookmark_filled is 2131231129 and bookmark_unfilled is 2131231130.
     */
    public static final int media3_icon_bookmark_filled = 2131231129;
    public static final int media3_icon_bookmark_unfilled = 2131231130;
    public static final int media3_icon_check_circle_filled = 2131231131;
    public static final int media3_icon_check_circle_unfilled = 2131231132;
    public static final int media3_icon_circular_play = 2131231133;
    public static final int media3_icon_closed_captions = 2131231134;
    public static final int media3_icon_closed_captions_off = 2131231135;
    public static final int media3_icon_fast_forward = 2131231136;
    public static final int media3_icon_feed = 2131231137;
    public static final int media3_icon_flag_filled = 2131231138;
    public static final int media3_icon_flag_unfilled = 2131231139;
    public static final int media3_icon_heart_filled = 2131231140;
    public static final int media3_icon_heart_unfilled = 2131231141;
    public static final int media3_icon_minus = 2131231142;
    public static final int media3_icon_minus_circle_filled = 2131231143;
    public static final int media3_icon_minus_circle_unfilled = 2131231144;
    public static final int media3_icon_next = 2131231145;
    public static final int media3_icon_pause = 2131231146;
    public static final int media3_icon_play = 2131231147;
    /**
     * The plain playback_speed name sorts before its suffixed variants, whose suffixes from 0_5 to
     * 2_0 rise together with their values, 2131231149 to 2131231155.
     */
    public static final int media3_icon_playback_speed = 2131231148;
    public static final int media3_icon_playback_speed_0_5 = 2131231149;
    public static final int media3_icon_playback_speed_0_8 = 2131231150;
    public static final int media3_icon_playback_speed_1_0 = 2131231151;
    public static final int media3_icon_playback_speed_1_2 = 2131231152;
    public static final int media3_icon_playback_speed_1_5 = 2131231153;
    public static final int media3_icon_playback_speed_1_8 = 2131231154;
    public static final int media3_icon_playback_speed_2_0 = 2131231155;
    public static final int media3_icon_playlist_add = 2131231156;
    public static final int media3_icon_playlist_remove = 2131231157;
    public static final int media3_icon_plus = 2131231158;
    public static final int media3_icon_plus_circle_filled = 2131231159;
    public static final int media3_icon_plus_circle_unfilled = 2131231160;
    public static final int media3_icon_previous = 2131231161;
    public static final int media3_icon_quality = 2131231162;
    public static final int media3_icon_queue_add = 2131231163;
    public static final int media3_icon_queue_next = 2131231164;
    public static final int media3_icon_queue_remove = 2131231165;
    public static final int media3_icon_radio = 2131231166;
    public static final int media3_icon_repeat_all = 2131231167;
    public static final int media3_icon_repeat_off = 2131231168;
    public static final int media3_icon_repeat_one = 2131231169;
    public static final int media3_icon_rewind = 2131231170;
    public static final int media3_icon_settings = 2131231171;
    public static final int media3_icon_share = 2131231172;
    public static final int media3_icon_shuffle_off = 2131231173;
    public static final int media3_icon_shuffle_on = 2131231174;
    public static final int media3_icon_shuffle_star = 2131231175;
    public static final int media3_icon_signal = 2131231176;
    /**
     * Suffixes sort as text, not as numbers, so suffix 5 comes after 30: skip_back_30 is
     * 2131231180 and skip_back_5 is 2131231181, and the skip_forward group follows the same
     * pattern.
     */
    public static final int media3_icon_skip_back = 2131231177;
    public static final int media3_icon_skip_back_10 = 2131231178;
    public static final int media3_icon_skip_back_15 = 2131231179;
    public static final int media3_icon_skip_back_30 = 2131231180;
    public static final int media3_icon_skip_back_5 = 2131231181;
    public static final int media3_icon_skip_forward = 2131231182;
    public static final int media3_icon_skip_forward_10 = 2131231183;
    public static final int media3_icon_skip_forward_15 = 2131231184;
    public static final int media3_icon_skip_forward_30 = 2131231185;
    public static final int media3_icon_skip_forward_5 = 2131231186;
    public static final int media3_icon_star_filled = 2131231187;
    public static final int media3_icon_star_unfilled = 2131231188;
    public static final int media3_icon_stop = 2131231189;
    public static final int media3_icon_subtitles = 2131231190;
    public static final int media3_icon_subtitles_off = 2131231191;
    public static final int media3_icon_sync = 2131231192;
    /**
     * Within each thumb pair, down sorts before up, and filled before unfilled, which gives four
     * consecutive values from 2131231193 to 2131231196.
     */
    public static final int media3_icon_thumb_down_filled = 2131231193;
    public static final int media3_icon_thumb_down_unfilled = 2131231194;
    public static final int media3_icon_thumb_up_filled = 2131231195;
    public static final int media3_icon_thumb_up_unfilled = 2131231196;
    public static final int media3_icon_volume_down = 2131231197;
    public static final int media3_icon_volume_off = 2131231198;
    public static final int media3_icon_volume_up = 2131231199;
    /**
     * The last two names do not start with media3_icon, but they continue the same run without a
     * gap and end at 2131231201.
     */
    public static final int media3_notification_small_icon = 2131231200;
    public static final int media_session_service_notification_ic_music_note = 2131231201;
}
