/*
 * Callback interface that exposes a CoroutineContextRef and a resumeWith method taking any result
 * object.
 */
package unnamed;

public interface Continuation2 {
    CoroutineContextRef getContext();

    void resumeWith(Object obj);

}
