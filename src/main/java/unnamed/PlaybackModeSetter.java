/*
 * Applies a stored integer to the controller's player when run against player events. Mode 0
 * converts the value to a repeat mode; any other mode converts it through toPlayerMode and calls
 * applyMode. In both cases the player holder's state is checked before the player is touched.
 */
package unnamed;

public final class PlaybackModeSetter implements PlayerEventsAction {
    public final int mode;
    public final PlaybackController owner;
    public final int value;

    /**
     * The constructor arguments are ordered controller, value, mode, which differs from the order
     * of the fields.
     */
    public PlaybackModeSetter(PlaybackController playbackController, int value, int mode) {
        this.mode = mode;
        this.owner = playbackController;
        this.value = value;
    }

    @Override
    public final void run(PlayerEvents playerEvents) {
        int currentMode = this.mode;
        int currentValue = this.value;
        PlaybackController playbackController = this.owner;
        switch (currentMode) {
            case 0:
                PlayerHolder playerHolder = playbackController.playerHolder;
                playerHolder.checkState();
                playerHolder.player.setRepeatMode(PlaybackUtils.toRepeatMode(currentValue));
                return;
            default:
                PlayerHolder playerHolder2 = playbackController.playerHolder;
                playerHolder2.checkState();
                playerHolder2.player.applyMode(PlaybackUtils.toPlayerMode(currentValue));
                return;
        }
    }
}
