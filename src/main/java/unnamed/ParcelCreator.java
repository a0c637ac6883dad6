/*
 * One Parcelable.Creator serves many types, chosen by a kind number fixed at construction.
 * createFromParcel rebuilds an object of that kind, either reading field by field or passing the
 * Parcel to the type's own constructor, and newArray allocates an array of the same type. Both
 * switches must map each kind to the same type: kinds 0 through 28 are listed, and any other
 * value, negative ones included, falls to WrappedParcelable. Each field-by-field case reads values
 * in a fixed order, so a writer and its reader must change together.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaDescription;
import android.media.session.MediaSession;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.StreamKey;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.media3.session.legacy.MediaBrowserCompat$MediaItem;
import androidx.media3.session.legacy.MediaDescriptionCompat;
import androidx.media3.session.legacy.MediaMetadataCompat;
import androidx.media3.session.legacy.MediaSessionCompat$QueueItem;
import androidx.media3.session.legacy.MediaSessionCompat$Token;
import androidx.media3.session.legacy.PlaybackStateCompat;
import androidx.media3.session.legacy.RatingCompat;
import androidx.versionedparcelable.ParcelImpl;

import com.facebook.ads.internal.util.parcelable.WrappedParcelable;
import com.zensalio.voicerecorder2.core.editor.EditionController$Change;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Category;
import com.zensalio.voicerecorder2.model.DeletedRecord;
import com.zensalio.voicerecorder2.model.Location;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.model.Schedule;
import com.google.android.material.badge.BadgeState$State;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;
import com.google.firebase.Timestamp;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the type in both switches and does not change after construction.
     */
    public final int kind;

    public ParcelCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0: {
                parcel.getClass();
                // After the result code comes an int flag that says whether an Intent follows;
                // zero gives a null data intent.
                int resultCode = parcel.readInt();
                return new ActivityResult(resultCode, parcel.readInt() != 0 ? (Intent) Intent.CREATOR.createFromParcel(parcel) : null);
            }
            case 1: {
                // The defaults set for i, k, l, m and t are each overwritten by a read below.
                BadgeState$State state = new BadgeState$State(0);
                state.i = 255;
                state.k = -2;
                state.l = -2;
                state.m = -2;
                state.t = Boolean.TRUE;
                // Thirty values are read in a fixed order, with the boxed ones read through
                // readSerializable, so any of those may come back null; C is read before A and B,
                // and the writer must use the same order.
                state.a = parcel.readInt();
                state.b = (Integer) parcel.readSerializable();
                state.c = (Integer) parcel.readSerializable();
                state.d = (Integer) parcel.readSerializable();
                state.e = (Integer) parcel.readSerializable();
                state.f = (Integer) parcel.readSerializable();
                state.g = (Integer) parcel.readSerializable();
                state.h = (Integer) parcel.readSerializable();
                state.i = parcel.readInt();
                state.j = parcel.readString();
                state.k = parcel.readInt();
                state.l = parcel.readInt();
                state.m = parcel.readInt();
                state.o = parcel.readString();
                state.p = parcel.readString();
                state.q = parcel.readInt();
                state.s = (Integer) parcel.readSerializable();
                state.u = (Integer) parcel.readSerializable();
                state.v = (Integer) parcel.readSerializable();
                state.w = (Integer) parcel.readSerializable();
                state.x = (Integer) parcel.readSerializable();
                state.y = (Integer) parcel.readSerializable();
                state.z = (Integer) parcel.readSerializable();
                state.C = (Integer) parcel.readSerializable();
                state.A = (Integer) parcel.readSerializable();
                state.B = (Integer) parcel.readSerializable();
                state.t = (Boolean) parcel.readSerializable();
                state.n = (Locale) parcel.readSerializable();
                state.D = (Boolean) parcel.readSerializable();
                state.E = (Integer) parcel.readSerializable();
                return state;
            }
            case 2: {
                Bookmark bookmark = new Bookmark();
                // Three values in order: title, note, then position as a float.
                bookmark.title = parcel.readString();
                bookmark.note = parcel.readString();
                bookmark.position = parcel.readFloat();
                return bookmark;
            }
            case 3: {
                Category category = new Category();
                // count is never read from the parcel and stays 0; the defaults for color, icon
                // and position are overwritten below.
                category.color = 0;
                category.count = 0;
                category.icon = -1;
                category.position = -1;
                category.locked = false;
                category.hidden = false;
                category.name = parcel.readString();
                category.color = parcel.readInt();
                category.icon = parcel.readInt();
                category.position = parcel.readInt();
                // hidden and locked are stored as ints, and only 1 means true, so 0, 2 or -1 all
                // read as false.
                category.hidden = parcel.readInt() == 1;
                category.locked = parcel.readInt() == 1;
                return category;
            }
            case 4: {
                // The backward and forward validators each carry a single long point.
                long point = parcel.readLong();
                DateValidatorPointBackward dateValidatorPointBackward = new DateValidatorPointBackward(point);
                return dateValidatorPointBackward;
            }
            case 5: {
                long point = parcel.readLong();
                DateValidatorPointForward dateValidatorPointForward = new DateValidatorPointForward(point);
                return dateValidatorPointForward;
            }
            case 6: {
                DeletedRecord deletedRecord = new DeletedRecord();
                // These three flags are reset here and are not stored in the parcel; name, path
                // and type follow, then duration, size and deletion time as longs.
                deletedRecord.selected = false;
                deletedRecord.restored = false;
                deletedRecord.removed = false;
                deletedRecord.name = parcel.readString();
                deletedRecord.path = parcel.readString();
                deletedRecord.type = parcel.readInt();
                deletedRecord.duration = parcel.readLong();
                deletedRecord.size = parcel.readLong();
                deletedRecord.deletedAt = parcel.readLong();
                return deletedRecord;
            }
            case 7: {
                return new DownloadRequest(parcel);
            }
            case 8: {
                return new DrmInitData(parcel);
            }
            case 9: {
                parcel.getClass();
                // The change type is stored as the name of its enum constant; an unknown name
                // throws IllegalArgumentException and a null one throws NullPointerException. Four
                // ints follow.
                ChangeType type = ChangeType.valueOf(parcel.readString());
                int firstValue = parcel.readInt();
                int secondValue = parcel.readInt();
                int thirdValue = parcel.readInt();
                int fourthValue = parcel.readInt();
                EditionController$Change change = new EditionController$Change(type, firstValue, secondValue, thirdValue, fourthValue);
                return change;
            }
            case 10: {
                parcel.getClass();
                // The IntentSender is required, and a null one throws NullPointerException at
                // getClass. An optional fill-in Intent and two int flags follow.
                IntentSender intentSender = (IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader());
                intentSender.getClass();
                return new IntentSenderRequest(intentSender, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            }
            case 11: {
                Location location = new Location();
                // Address string, then latitude and longitude as doubles.
                location.address = parcel.readString();
                location.latitude = parcel.readDouble();
                location.longitude = parcel.readDouble();
                return location;
            }
            case 12: {
                return new MediaBrowserCompat$MediaItem(parcel);
            }
            case 13: {
                return MediaDescriptionCompat.a((MediaDescription) MediaDescription.CREATOR.createFromParcel(parcel));
            }
            case 14: {
                return new MediaMetadataCompat(parcel);
            }
            case 15: {
                return new MediaSessionCompat$QueueItem(parcel);
            }
            case 16: {
                // Read with a null class loader; a missing token fails at requireNonNull instead
                // of producing a Token that wraps null.
                MediaSession.Token token = (MediaSession.Token) parcel.readParcelable(null);
                return new MediaSessionCompat$Token(Objects.requireNonNull(token), null, null);
            }
            case 17: {
                return new ParcelImpl(parcel);
            }
            case 18: {
                // The layout is a size, then all keys as one int array, then all values as one
                // array; each array must hold exactly size entries, because it is read into an
                // array allocated to that length.
                int size = parcel.readInt();
                SparseBooleanArray parcelableSparseBooleanArray = new ParcelableSparseBooleanArray(size);
                int[] keys = new int[size];
                boolean[] values = new boolean[size];
                parcel.readIntArray(keys);
                parcel.readBooleanArray(values);
                // Pairs are put in key-array order, so a key that appears twice keeps its last
                // value.
                for (int i = 0; i < size; i++) {
                    parcelableSparseBooleanArray.put(keys[i], values[i]);
                }
                return parcelableSparseBooleanArray;
            }
            case 19: {
                // Same layout as kind 18, but with int values.
                int size = parcel.readInt();
                SparseIntArray parcelableSparseIntArray = new ParcelableSparseIntArray(size);
                int[] keys = new int[size];
                int[] values = new int[size];
                parcel.readIntArray(keys);
                parcel.readIntArray(values);
                for (int i = 0; i < size; i++) {
                    parcelableSparseIntArray.put(keys[i], values[i]);
                }
                return parcelableSparseIntArray;
            }
            case 20: {
                return new PlaybackStateCompat(parcel);
            }
            case 21: {
                RangeDateSelector rangeDateSelector = new RangeDateSelector();
                // d and e are cleared and not stored in the parcel; b and c come from readValue
                // and may be null.
                rangeDateSelector.b = null;
                rangeDateSelector.c = null;
                rangeDateSelector.d = null;
                rangeDateSelector.e = null;
                rangeDateSelector.b = (Long) parcel.readValue(Long.class.getClassLoader());
                rangeDateSelector.c = (Long) parcel.readValue(Long.class.getClassLoader());
                return rangeDateSelector;
            }
            case 22: {
                // Rating style as an int, then the value as a float.
                int ratingStyle = parcel.readInt();
                float ratingValue = parcel.readFloat();
                RatingCompat ratingCompat = new RatingCompat(ratingStyle, ratingValue);
                return ratingCompat;
            }
            case 23: {
                return new Record(parcel);
            }
            case 24: {
                // Every requirement is carried in a single int of flags.
                int requirementFlags = parcel.readInt();
                Requirements requirements = new Requirements(requirementFlags);
                return requirements;
            }
            case 25: {
                Schedule schedule = new Schedule();
                // Seven fields in order: name, start and end times as longs, three ints, then the
                // category string.
                schedule.name = parcel.readString();
                schedule.startTime = parcel.readLong();
                schedule.endTime = parcel.readLong();
                schedule.repeatMode = parcel.readInt();
                schedule.audioFormat = parcel.readInt();
                schedule.audioSource = parcel.readInt();
                schedule.category = parcel.readString();
                DateFormat.getDateInstance(1, Locale.getDefault()).format(new Date(schedule.startTime));
                return schedule;
            }
            case 26: {
                SingleDateSelector singleDateSelector = new SingleDateSelector();
                // Only a is stored, through readValue, so it may be null.
                singleDateSelector.a = (Long) parcel.readValue(Long.class.getClassLoader());
                return singleDateSelector;
            }
            case 27: {
                return new StreamKey(parcel);
            }
            case 28: {
                parcel.getClass();
                // Seconds as a long, then nanoseconds as an int, passed as the two Timestamp
                // constructor arguments.
                long seconds = parcel.readLong();
                int nanoseconds = parcel.readInt();
                return new Timestamp(seconds, nanoseconds);
            }
            default: {
                // Reached for kind 29 and above and for any negative kind.
                return new WrappedParcelable(parcel);
            }
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Each kind maps to the same type as in createFromParcel, and i is the requested array
        // length.
        switch (this.kind) {
            case 0: {
                return new ActivityResult[i];
            }
            case 1: {
                return new BadgeState$State[i];
            }
            case 2: {
                return new Bookmark[i];
            }
            case 3: {
                return new Category[i];
            }
            case 4: {
                return new DateValidatorPointBackward[i];
            }
            case 5: {
                return new DateValidatorPointForward[i];
            }
            case 6: {
                return new DeletedRecord[i];
            }
            case 7: {
                return new DownloadRequest[i];
            }
            case 8: {
                return new DrmInitData[i];
            }
            case 9: {
                return new EditionController$Change[i];
            }
            case 10: {
                return new IntentSenderRequest[i];
            }
            case 11: {
                return new Location[i];
            }
            case 12: {
                return new MediaBrowserCompat$MediaItem[i];
            }
            case 13: {
                return new MediaDescriptionCompat[i];
            }
            case 14: {
                return new MediaMetadataCompat[i];
            }
            case 15: {
                return new MediaSessionCompat$QueueItem[i];
            }
            case 16: {
                return new MediaSessionCompat$Token[i];
            }
            case 17: {
                return new ParcelImpl[i];
            }
            case 18: {
                return new ParcelableSparseBooleanArray[i];
            }
            case 19: {
                return new ParcelableSparseIntArray[i];
            }
            case 20: {
                return new PlaybackStateCompat[i];
            }
            case 21: {
                return new RangeDateSelector[i];
            }
            case 22: {
                return new RatingCompat[i];
            }
            case 23: {
                return new Record[i];
            }
            case 24: {
                return new Requirements[i];
            }
            case 25: {
                return new Schedule[i];
            }
            case 26: {
                return new SingleDateSelector[i];
            }
            case 27: {
                return new StreamKey[i];
            }
            case 28: {
                return new Timestamp[i];
            }
            default: {
                return new WrappedParcelable[i];
            }
        }
    }
}
