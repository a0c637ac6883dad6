/*
 * Reports one player event to analytics, chosen by an int type code. Four constructors fix the
 * code at 1, 2, 4 or 8 and keep only the data holder, dropping every other argument. The fifth
 * takes the code directly and is the only way to get 0, 3, 5, 6, 7 or any other value. run casts
 * data.second to PlayerHolder, so that slot must hold one when the runnable executes.
 */
package unnamed;

public final class EventDispatchRunnable implements Runnable {
    /**
     * Selects the branch in run.
     */
    public final int type;
    public final MultiTypeHolder data;

    /**
     * Type 8; the media3 object and the listener group are not stored.
     */
    public EventDispatchRunnable(
            final MultiTypeHolder data,
            final androidx.media3.common.b updateTimeForPlayer,
            final ListenerGroup playerPlayerToken
    ) {
        this.type = 8;
        this.data = data;
    }

    /**
     * Type 2; toSubtract is not stored.
     */
    public EventDispatchRunnable(final MultiTypeHolder data, final long toSubtract) {
        this.type = 2;
        this.data = data;
    }

    /**
     * Type 1; the renderer index and both positions are not stored.
     */
    public EventDispatchRunnable(final MultiTypeHolder data, final int rendererIndex, final long positionUs, final long durationUs) {
        this.type = 1;
        this.data = data;
    }

    /**
     * The only constructor that accepts any type; someContext is not stored.
     */
    public EventDispatchRunnable(final int type, final MultiTypeHolder data, final Object someContext) {
        this.type = type;
        this.data = data;
    }

    /**
     * Type 4; the tag and both positions are not stored.
     */
    public EventDispatchRunnable(final MultiTypeHolder data, final String tag, final long positionUs, final long durationUs) {
        this.type = 4;
        this.data = data;
    }

    /**
     * Every branch takes the analytics dispatcher from the holder's player, asks it for an event
     * id and sends that id with a branch-specific number and action object.
     */
    @Override
    public final void run() {
        final PlayerHolder holder;
        final String tag;
        final AnalyticsDispatcher analytics;
        switch (this.type) {
            case 0:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1029, new PlayerEventAction(6));
                break;
            case 1:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1011, new ListenerAction(8));
                break;
            case 2:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1010, new ListenerAction(11));
                break;
            case 3:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1032, new ListenerAction(19));
                break;
            case 4:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1008, new ErrorAction(27));
                break;
            case 5:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1012, new ListenerAction(9));
                break;
            case 6:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1007, new PlayerEventAction(9));
                break;
            case 7:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1014, new PlayerEventAction(24));
                break;
            case 8:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1009, new PlayerEventAction(20));
                break;
            // Also reached by negative codes and by codes above 8.
            default:
                holder = (PlayerHolder) this.data.second;
                tag = StringConstants.TAG;
                analytics = holder.player.analytics;
                analytics.sendEvent(analytics.generateEventId(), 1031, new PlayerEventAction(28));
        }
    }
}
