/*
 * Routes a player command to a SessionStub based on a type fixed at construction. Types 0 and 2 to
 * 5 call dispatchCommand with the event, the int argument, a fixed command code and a wrapped
 * task. Type 1 calls handleDirect instead. Any other type takes the default branch.
 */
package unnamed;

public final class CommandDispatcher implements ControllerCommand {
    public final int type;
    public final SessionStub handler;

    public CommandDispatcher(final SessionStub handler, final int type) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public final void handleCommand(final PlayerEvents playerEvents, final int n) {
        // Example: type 3 sends command code 12 with task 28, while type 6 or a negative type
        // falls to the default branch and sends code 7 with task 26.
        switch (this.type) {
            default: {
                this.handler.dispatchCommand(playerEvents, n, 7, SessionStub.wrapTask(new PlayerTaskLambda(26)));
                break;
            }
            case 5: {
                this.handler.dispatchCommand(playerEvents, n, 9, SessionStub.wrapTask(new PlayerTaskLambda(29)));
                break;
            }
            case 4: {
                this.handler.dispatchCommand(playerEvents, n, 1, SessionStub.wrapTask(new PlayerTaskLambda(24)));
                break;
            }
            case 3: {
                this.handler.dispatchCommand(playerEvents, n, 12, SessionStub.wrapTask(new PlayerTaskLambda(28)));
                break;
            }
            case 2: {
                this.handler.dispatchCommand(playerEvents, n, 3, SessionStub.wrapTask(new SessionTaskLambda(0)));
                break;
            }
            case 1: {
                this.handler.handleDirect(playerEvents, n);
                break;
            }
            case 0: {
                this.handler.dispatchCommand(playerEvents, n, 11, SessionStub.wrapTask(new PlayerTaskLambda(25)));
                break;
            }
        }
    }
}
