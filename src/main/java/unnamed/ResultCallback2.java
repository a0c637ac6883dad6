package unnamed;

/**
 * Receives an outcome either as a thrown error or as a result object.
 */
public interface ResultCallback2 {
   void onFailure(Throwable error);

   void onSuccess(Object result);
}
