/*
 * Holds the mutable description of one window of a media timeline: identity, media item, manifest,
 * timing and the range of periods it spans. A new instance starts with the shared default uid and
 * the empty media item, and set replaces every field in one call. equals and hashCode both use all
 * of these values except tag, so two windows filled by set with the same arguments are equal.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MediaWindow {
   /**
    * Shared placeholder identity for every freshly built window; being a plain Object, it matches
    * only itself in equals.
    */
   public static final Object DEFAULT_UID = new Object();
   public Object uid;
   public MediaItemRef mediaItem;
   public Object tag;
   public WindowManifest manifest;
   public long presentationStartTimeMs;
   public long windowStartTimeMs;
   public long elapsedRealtimeEpochOffsetMs;
   public boolean isSeekable;
   public boolean isDynamic;
   public boolean isPlaceholder;
   public long defaultPositionUs;
   public long durationUs;
   /**
    * set stores both indexes as given, without checking that first is not after last.
    */
   public int firstPeriodIndex;
   public int lastPeriodIndex;
   public long positionInFirstPeriodUs;
   /**
    * Stands in whenever set gets a null media item, so neither the constructor nor set leaves
    * mediaItem null.
    */
   public static final MediaItemRef EMPTY_MEDIA_ITEM;
   public static final String FIELD_KEY_1;
   public static final String FIELD_KEY_2;
   public static final String FIELD_KEY_3;
   public static final String FIELD_KEY_4;
   public static final String FIELD_KEY_5;
   public static final String FIELD_KEY_6;
   public static final String FIELD_KEY_7;
   public static final String FIELD_KEY_8;
   public static final String FIELD_KEY_9;
   public static final String FIELD_KEY_10;
   public static final String FIELD_KEY_11;
   public static final String FIELD_KEY_12;
   public static final String FIELD_KEY_13;
   public static final String FIELD_KEY_14;

   public MediaWindow() {
      this.uid = DEFAULT_UID;
      this.mediaItem = EMPTY_MEDIA_ITEM;
   }

   public final boolean hasManifest() {
      return this.manifest != null;
   }

   public final void set(
      Object uid,
      MediaItemRef mediaItem,
      long presentationStartTimeMs,
      long windowStartTimeMs,
      long elapsedRealtimeEpochOffsetMs,
      boolean isSeekable,
      boolean isDynamic,
      WindowManifest manifest,
      long defaultPositionUs,
      long durationUs,
      int firstPeriodIndex,
      int lastPeriodIndex,
      long positionInFirstPeriodUs
   ) {
      this.uid = uid;
      this.mediaItem = mediaItem != null ? mediaItem : EMPTY_MEDIA_ITEM;
      if (mediaItem != null) {
         MediaItemSpec spec = mediaItem.spec;
      }
      // tag and isPlaceholder are not parameters; each call clears them, so earlier values do not
      // survive.
      this.tag = null;
      this.presentationStartTimeMs = presentationStartTimeMs;
      this.windowStartTimeMs = windowStartTimeMs;
      this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
      this.isSeekable = isSeekable;
      this.isDynamic = isDynamic;
      this.manifest = manifest;
      this.defaultPositionUs = defaultPositionUs;
      this.durationUs = durationUs;
      this.firstPeriodIndex = firstPeriodIndex;
      this.lastPeriodIndex = lastPeriodIndex;
      this.positionInFirstPeriodUs = positionInFirstPeriodUs;
      this.isPlaceholder = false;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && MediaWindow.class.equals(o.getClass())) {
         MediaWindow that = (MediaWindow)o;
         return Objects.equals(this.uid, that.uid)
            && Objects.equals(this.mediaItem, that.mediaItem)
            && Objects.equals(this.manifest, that.manifest)
            && this.presentationStartTimeMs == that.presentationStartTimeMs
            && this.windowStartTimeMs == that.windowStartTimeMs
            && this.elapsedRealtimeEpochOffsetMs == that.elapsedRealtimeEpochOffsetMs
            && this.isSeekable == that.isSeekable
            && this.isDynamic == that.isDynamic
            && this.isPlaceholder == that.isPlaceholder
            && this.defaultPositionUs == that.defaultPositionUs
            && this.durationUs == that.durationUs
            && this.firstPeriodIndex == that.firstPeriodIndex
            && this.lastPeriodIndex == that.lastPeriodIndex
            && this.positionInFirstPeriodUs == that.positionInFirstPeriodUs;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // The seed 217 is 7 times 31. uid must be non-null here, unlike in equals, which accepts
      // null through Objects.equals.
      int hash = 217 + this.uid.hashCode();
      hash = hash * 31 + this.mediaItem.hashCode();
      // Multiplying by 961, which is 31 squared, leaves one empty slot worth zero before the
      // manifest term, and a null manifest adds 0.
      hash *= 961;
      WindowManifest currentManifest = this.manifest;
      hash += currentManifest != null ? currentManifest.hashCode() : 0;
      // Each long is folded into an int by XOR-ing its high half into its low half, the same value
      // Long.hashCode returns.
      hash = hash * 31 + (int)(this.presentationStartTimeMs ^ this.presentationStartTimeMs >>> 32);
      hash = hash * 31 + (int)(this.windowStartTimeMs ^ this.windowStartTimeMs >>> 32);
      hash = hash * 31 + (int)(this.elapsedRealtimeEpochOffsetMs ^ this.elapsedRealtimeEpochOffsetMs >>> 32);
      hash = hash * 31 + (this.isSeekable ? 1 : 0);
      hash = hash * 31 + (this.isDynamic ? 1 : 0);
      hash = hash * 31 + (this.isPlaceholder ? 1 : 0);
      // Multiplying and then adding is the same step as the hash * 31 + x lines around it.
      hash *= 31;
      hash += (int)(this.defaultPositionUs ^ this.defaultPositionUs >>> 32);
      hash = hash * 31 + (int)(this.durationUs ^ this.durationUs >>> 32);
      hash = hash * 31 + this.firstPeriodIndex;
      hash = hash * 31 + this.lastPeriodIndex;
      return hash * 31 + (int)(this.positionInFirstPeriodUs ^ this.positionInFirstPeriodUs >>> 32);
   }

   static {
      // Builds the shared empty media item from default builders, empty lists and tags, and an
      // empty Uri.
      MediaItemBuilder itemBuilder = new MediaItemBuilder();
      TrackBuilder drmBuilder = new TrackBuilder();
      List emptyList = Collections.EMPTY_LIST;
      EmptyTags emptyTags = EmptyTags.EMPTY;
      TimelineBuilder manifestBuilder = new TimelineBuilder();
      DefaultMetadata metadata = DefaultMetadata.EMPTY;
      Uri uri = Uri.EMPTY;
      // Whenever a license Uri is set, a DRM scheme must be set too.
      Checks.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
      // Uri.EMPTY is not null, so the spec is always built here; a DrmSpec is added only when the
      // builder has a scheme.
      MediaItemSpec spec = uri != null
         ? new MediaItemSpec(
            uri,
            null,
            drmBuilder.scheme != null ? new DrmSpec(drmBuilder) : null,
            null,
            emptyList,
            null,
            emptyTags,
            -9223372036854775807L
         )
         : null;
      EMPTY_MEDIA_ITEM = new MediaItemRef(
         "androidx.media3.common.Timeline", new ItemSpec(itemBuilder), spec, new WindowManifest(manifestBuilder), DefaultValues2.EMPTY, metadata
      );
      // Each key is the base-36 text of its index; for example, 10 gives "a" and 14 gives "e".
      FIELD_KEY_1 = Integer.toString(1, 36);
      FIELD_KEY_2 = Integer.toString(2, 36);
      FIELD_KEY_3 = Integer.toString(3, 36);
      FIELD_KEY_4 = Integer.toString(4, 36);
      FIELD_KEY_5 = Integer.toString(5, 36);
      FIELD_KEY_6 = Integer.toString(6, 36);
      FIELD_KEY_7 = Integer.toString(7, 36);
      FIELD_KEY_8 = Integer.toString(8, 36);
      FIELD_KEY_9 = Integer.toString(9, 36);
      FIELD_KEY_10 = Integer.toString(10, 36);
      FIELD_KEY_11 = Integer.toString(11, 36);
      FIELD_KEY_12 = Integer.toString(12, 36);
      FIELD_KEY_13 = Integer.toString(13, 36);
      FIELD_KEY_14 = Integer.toString(14, 36);
   }
}
