/*
 * Runs a suspending function against the provider's request and reports either suspension or
 * completion.
 */
package unnamed;

public interface SuspendableProvider extends AudioLoader {

  default Object runSuspending(Function2 function2, InterceptingContinuation interceptingContinuation) {
    Object result = function2.invoke(getRequest(), interceptingContinuation);
    // The suspension marker is passed through so the caller suspends; any other result becomes
    // Unit.
    return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
  }

  ads_mobile_sdk.r31 getRequest();
}
