/*
 * Single-method factory for AdLoaders; load declares checked reflection exceptions, so callers
 * must catch or propagate them.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public interface AdLoaderFactory {
    AdLoader load(Context context, AdLoaderParams adLoaderParams) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;
}
