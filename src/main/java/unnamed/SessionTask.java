/*
 * Runnable that performs one of two session jobs, picked by the constructor that set mode. Mode 0
 * updates a session controller with an item, a box and a flag, then completes the handle with
 * null, or with the exception when the update throws IllegalStateException. Mode 1 removes a
 * connection token from the service's pending set. If the service is still referenced and has a
 * session, it adds that session and connects the token with a controller descriptor built from the
 * callback and the config.
 */
package unnamed;

import com.zensalio.voicerecorder2.services.PlaybackService;

public final class SessionTask implements Runnable {
   /**
    * 0 for the controller update and 1 for the connection; run treats every value other than 0 as
    * 1.
    */
   public final int mode;
   public final Object owner;
   public final Object item;
   public final Object info;
   public final boolean flag;
   public final Object extra;

   public SessionTask(SessionController controller, SessionItem session, Mp4Box box, boolean flag, CompletionHandle completion) {
      this.mode = 0;
      this.owner = controller;
      this.item = session;
      this.info = box;
      this.flag = flag;
      this.extra = completion;
   }

   public SessionTask(SessionServiceRef serviceRef, SessionToken token, MediaPlayerCallback callback, SessionConfig config, boolean trusted) {
      this.mode = 1;
      this.owner = serviceRef;
      this.item = token;
      this.info = callback;
      this.extra = config;
      this.flag = trusted;
   }

   public final void run() {
      switch(this.mode) {
         case 0:
            try {
               ((SessionController)this.owner).update((SessionItem)this.item, (Mp4Box)this.info, this.flag);
               ((CompletionHandle)this.extra).set(null);
               break;
            } catch (IllegalStateException e) {
               ((CompletionHandle)this.extra).setException(e);
               break;
            }
         default:
            SessionServiceRef serviceRef = (SessionServiceRef)this.owner;
            SessionToken token = (SessionToken)this.item;
            MediaPlayerCallback callback = (MediaPlayerCallback)this.info;
            SessionConfig config = (SessionConfig)this.extra;
            boolean trusted = this.flag;
            serviceRef.pendingTokens.remove(token);

            // The token is released unless it was handed to the session.
            try {
               try {
                  PlaybackService service = (PlaybackService)serviceRef.serviceReference.get();
                  if (service != null) {
                     int version;
                     // The config's version goes both into the descriptor and into the
                     // SessionCallback that wraps the token.
                     ControllerDescriptor controller = new ControllerDescriptor(callback, config.source, version = config.version, trusted, new SessionCallback(token, version), config.extras);
                     SessionItem session = service.session;
                     if (session != null) {
                        service.addSession(session);
                        session.handle.stub.connect(token, controller);
                        return;
                     }
                  }
               } catch (Exception e) {
                  // A failure to add the session or connect is only logged, after which the token
                  // is released below.
                  Logs.error("MSessionService", "Failed to add a session to session service", e);
               }
            } catch (Throwable t) {
               // Errors and any other throwables also release the token and are then rethrown.
               MediaUtil.release(token);
               throw t;
            }

            MediaUtil.release(token);
            return;
      }

   }
}
