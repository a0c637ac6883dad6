/*
 * Forwards each launch to the launcher currently stored in the shared holder, logging an error
 * instead when none has been set, and rejects unregister with UnsupportedOperationException.
 */
package unnamed;

public final class ActivityLauncher extends LauncherBase {

    public final LauncherHolder launcherHolder;

    public ActivityLauncher(LauncherHolder launcherHolder) {
        this.launcherHolder = launcherHolder;
    }

    @Override
    public void launch(Object input, TaggedDelegate activityOptionsCompat) {
        Launcher launcher = this.launcherHolder.launcher;

        if (launcher != null) {
            launcher.launch(input, activityOptionsCompat);
        } else {
            Logger2.error("Launcher has not been initialized");
        }
    }

    @Override
    public void unregister() {
        throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }
}
