/*
 * Keeps session descriptors for playback positions in itemsById under generated ids, with
 * currentKey naming the active one. Events arrive through onPlaybackEvent or processSelection, and
 * both resolve a descriptor for the event's window and period via findOrCreateItem. That method
 * can also assign a missing sequence number once the period reaches the reference point.
 * processSelection marks descriptors as created and, for the current one, as active. On activation
 * of a non-ad period it finishes the callback's previous session and starts a new one with fresh
 * metrics. lastAdvancedPosition plus one is the lower bound when no current item has a sequence
 * number.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

public final class TrackSelectionState {
    /**
     * Static, so every instance draws descriptor ids from one generator.
     */
    public static final IdSupplier randomIdGenerator = new IdSupplier(3);
    public static final Random random = new Random();
    public SessionListener callback;
    public String currentKey;
    public final TimelineWindow sequenceNumbers = new TimelineWindow();
    /**
     * Reused as a scratch target that timeline.g fills before window fields are read.
     */
    public final Period2 window = new Period2();
    public final HashMap itemsById = new HashMap();
    public Timeline timeline = Timeline.a;
    /**
     * -1 means no item has finished yet, so the fallback reference sequence is 0.
     */
    public long lastAdvancedPosition = -1;

    public final void markItemFinished(SessionDescriptor item) {
        long periodIndex = item.sequenceNumber;
        // Only a created item with a known sequence number moves the bound; currentKey is cleared
        // in every case.
        if (periodIndex != -1 && item.created) {
            this.lastAdvancedPosition = periodIndex;
        }
        this.currentKey = null;
    }

    // Returns the matching item with the lowest sequence number, creating one when nothing matches.
    public final SessionDescriptor findOrCreateItem(int windowIndex, PeriodId periodId) {
        HashMap itemsById = this.itemsById;
        SessionDescriptor result = null;
        long bestPeriodStart = Long.MAX_VALUE;
        for (SessionDescriptor item : (Collection<SessionDescriptor>) itemsById.values()) {
            long itemPeriodStart = item.sequenceNumber;
            PeriodId itemPeriodId = item.periodId;
            // An item without a sequence number in the same window adopts the period's sequence
            // when it is at or past the reference point of the item's owner. For example, with no
            // current item and lastAdvancedPosition 4 the reference is 5, so sequence 5 is taken
            // and 3 is not.
            if (itemPeriodStart == -1 && windowIndex == item.windowIndex && periodId != null) {
                long periodStart = periodId.sequence;
                TrackSelectionState boundaryState = item.owner;
                SessionDescriptor referenceItem = (SessionDescriptor) boundaryState.itemsById.get(boundaryState.currentKey);
                long referenceStart = referenceItem == null || referenceItem.sequenceNumber == -1 ? boundaryState.lastAdvancedPosition + 1 : referenceItem.sequenceNumber;
                if (periodStart >= referenceStart) {
                    item.sequenceNumber = periodStart;
                }
            }
            // With a known sequence, an item that has a periodId must match its sequence, group
            // index and index in group. An item without a periodId matches only a non-ad period
            // with an equal sequence. When the sequence is unknown, only the window index must
            // match.
            if (periodId != null && periodId.sequence != -1) {
                if (itemPeriodId != null) {
                    long periodStart = periodId.sequence;
                    if (periodStart != itemPeriodId.sequence || periodId.groupIndex != itemPeriodId.groupIndex || periodId.indexInGroup != itemPeriodId.indexInGroup) {
                        continue;
                    }
                } else if (periodId.isAd() || periodId.sequence != item.sequenceNumber) {
                    continue;
                }
            } else if (windowIndex != item.windowIndex) {
                continue;
            }
            long itemStart = item.sequenceNumber;
            // An item still at -1 always becomes the best. Once the best is -1, a later item with
            // a known sequence cannot replace it. On a tie, the later item wins only when both it
            // and the current best have a periodId.
            if (itemStart == -1 || itemStart < bestPeriodStart) {
                result = item;
                bestPeriodStart = itemStart;
            } else if (itemStart == bestPeriodStart) {
                String str = TimeUtils.marker;
                if (result.periodId != null && itemPeriodId != null) {
                    result = item;
                }
            }
        }
        // When nothing matches, a new descriptor is registered under a fresh generated id.
        if (result == null) {
            String key = (String) TrackSelectionState.randomIdGenerator.get();
            result = new SessionDescriptor(this, key, windowIndex, periodId);
            itemsById.put(key, result);
        }
        return result;
    }

    public final synchronized String resolveKey(Timeline timeline, PeriodId periodId) {
        // Looks up the period's window index into the scratch window before resolving the
        // descriptor.
        int windowIndex = timeline.g(periodId.uid, this.window).windowIndex;
        return findOrCreateItem(windowIndex, periodId).id;
    }

    public final void onPlaybackEvent(PlaybackEvent event) {
        SessionDescriptor currentItem;
        Timeline timeline = event.timeline;
        int windowIndex = event.windowIndex;
        PeriodId periodId = event.periodId;
        // When timeline.p() holds, only the current item, if any, is finished; getClass fails if
        // currentKey names no stored item.
        if (timeline.p()) {
            if (this.currentKey != null) {
                currentItem = (SessionDescriptor) this.itemsById.get(this.currentKey);
                currentItem.getClass();
                markItemFinished(currentItem);
                return;
            }
            return;
        }
        // The previous item is read before currentKey changes, so the ad check below compares
        // against it.
        currentItem = (SessionDescriptor) this.itemsById.get(this.currentKey);
        SessionDescriptor nextItem = findOrCreateItem(windowIndex, periodId);
        this.currentKey = nextItem.id;
        processSelection(event);
        if (periodId != null) {
            long periodStart = periodId.sequence;
            if (periodId.isAd()) {
                // An ad with the same sequence, group and index as the previous item needs no
                // extra descriptor.
                if (currentItem != null && currentItem.sequenceNumber == periodStart) {
                    PeriodId currentPeriodId = currentItem.periodId;
                    if (currentPeriodId != null && currentPeriodId.groupIndex == periodId.groupIndex && currentPeriodId.indexInGroup == periodId.indexInGroup) {
                        return;
                    }
                }
                // A descriptor is also registered for a PeriodId built from the sequence and uid
                // alone.
                PeriodId advancedPeriodId = new PeriodId(periodStart, periodId.uid);
                findOrCreateItem(windowIndex, advancedPeriodId);
                SessionListener callback = this.callback;
                callback.getClass();
            }
        }
    }

    public final synchronized void processSelection(PlaybackEvent event) {
        SessionListener callback = this.callback;
        // Throws NullPointerException when callback is unset, so a callback must be assigned
        // before any event arrives.
        callback.getClass();
        if (event.timeline.p()) {
            return;
        }
        PeriodId periodId = event.periodId;
        if (periodId != null) {
            long periodStart = periodId.sequence;
            if (periodStart != -1) {
                SessionDescriptor currentItem = (SessionDescriptor) this.itemsById.get(this.currentKey);
                long currentStart;
                if (currentItem == null || currentItem.sequenceNumber == -1) {
                    currentStart = this.lastAdvancedPosition + 1;
                } else {
                    currentStart = currentItem.sequenceNumber;
                }
                // Events behind the reference point are ignored. For example, a current item at
                // sequence 7 drops an event at sequence 5.
                if (periodStart < currentStart) {
                    return;
                }
            }
            SessionDescriptor activeItem = (SessionDescriptor) this.itemsById.get(this.currentKey);
            // A current item without a sequence number in another window also blocks the event.
            if (activeItem != null && activeItem.sequenceNumber == -1 && activeItem.windowIndex != event.windowIndex) {
                return;
            }
        }
        SessionDescriptor item = findOrCreateItem(event.windowIndex, event.periodId);
        // The resolved item becomes current only when no item is current yet.
        if (this.currentKey == null) {
            this.currentKey = item.id;
        }
        PeriodId periodId2 = event.periodId;
        if (periodId2 != null && periodId2.isAd()) {
            PeriodId adsId = event.periodId;
            PeriodId adMediaPeriodId = new PeriodId(adsId.uid, adsId.sequence, adsId.groupIndex);
            SessionDescriptor adItem = findOrCreateItem(event.windowIndex, adMediaPeriodId);
            // The ad descriptor is marked created only the first time it is seen.
            if (!adItem.created) {
                adItem.created = true;
                event.timeline.g(event.periodId.uid, this.window);
                long period = this.window.groupTimeUs(event.periodId.groupIndex);
                long adDuration = this.window.offsetUs;
                long period2 = TimeUtils.toMillis(period);
                long period3 = TimeUtils.toMillis(adDuration);
                Math.max(0L, period2 + period3);
                SessionListener callback2 = this.callback;
                callback2.getClass();
            }
        }
        if (!item.created) {
            item.created = true;
            SessionListener callback3 = this.callback;
            callback3.getClass();
        }
        if (item.id.equals(this.currentKey)) {
            // Activation happens once, and only for the current item. For an ad period the method
            // returns after setting active, so the callback's session is left unchanged.
            if (!item.active) {
                item.active = true;
                SessionListener callback4 = this.callback;
                String key = item.id;
                callback4.getClass();
                PeriodId eventTime = event.periodId;
                if (eventTime != null && eventTime.isAd()) {
                    return;
                }
                // finish runs before the new id and metrics are assigned, so it still sees the
                // previous session's state.
                callback4.finish();
                callback4.sessionId = key;
                callback4.metrics = MetricsBuilders.build(MetricsBuilders.wrap(MetricsFactory.create()));
                callback4.update(event.timeline, eventTime);
            }
        }
    }
}
