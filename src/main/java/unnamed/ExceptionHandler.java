/*
 * Declares a coroutine context element whose one method handles a throwable raised within a given
 * context.
 */
package unnamed;

public abstract interface ExceptionHandler extends CoroutineContextElement
{
	public abstract void handleException(CoroutineContextRef context, Throwable throwable) throws Throwable;
}
