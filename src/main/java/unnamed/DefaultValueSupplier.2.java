package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.google.firebase.ai.common.CountTokensRequest;
import com.google.firebase.ai.type.Content;
import com.google.firebase.ai.type.CountTokensResponse;
import com.google.firebase.ai.type.FunctionCallPart;

import java.lang.reflect.Method;

/**
 * One no-argument supplier class covers many values. The kind fixed at construction picks what
 * invoke returns. Kinds 1 to 17 always throw and name the local that has to be provided.
 */
public final class DefaultValueSupplier implements Action2 {
    public final int kind;

    public DefaultValueSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        Class<?> returnType;
        switch (this.kind) {
            case 0:
                ProvidedValue providedValue = LocalProviders.defaultValue;
                return Boolean.TRUE;
            // Locals that have no default value and must be provided
            case 1:
                LocalProviders.throwNotPresent("LocalAutofillTree");
                // throwNotPresent is expected to throw. The throw stops the case from falling
                // through, and if the call ever returned, throw null raises a
                // NullPointerException.
                throw null;
            case 2:
                LocalProviders.throwNotPresent("LocalAutofillManager");
                throw null;
            case 3:
                LocalProviders.throwNotPresent("LocalClipboardManager");
                throw null;
            case 4:
                LocalProviders.throwNotPresent("LocalClipboard");
                throw null;
            case 5:
                LocalProviders.throwNotPresent("LocalGraphicsContext");
                throw null;
            case 6:
                LocalProviders.throwNotPresent("LocalDensity");
                throw null;
            case 7:
                LocalProviders.throwNotPresent("LocalFocusManager");
                throw null;
            case 8:
                LocalProviders.throwNotPresent("LocalFontFamilyResolver");
                throw null;
            case 9:
                LocalProviders.throwNotPresent("LocalFontLoader");
                throw null;
            case 10:
                LocalProviders.throwNotPresent("LocalHapticFeedback");
                throw null;
            case 11:
                LocalProviders.throwNotPresent("LocalInputManager");
                throw null;
            case 12:
                LocalProviders.throwNotPresent("LocalLayoutDirection");
                throw null;
            case 13:
                LocalProviders.throwNotPresent("LocalProvidableLocaleList");
                throw null;
            case 14:
                LocalProviders.throwNotPresent("LocalTextToolbar");
                throw null;
            case 15:
                LocalProviders.throwNotPresent("LocalUriHandler");
                throw null;
            case 16:
                LocalProviders.throwNotPresent("LocalViewConfiguration");
                throw null;
            case 17:
                LocalProviders.throwNotPresent("LocalWindowInfo");
                throw null;
            case 18:
                Preconditions.fail("Unexpected call to default provider");
                // Kind 18 never returns a value. If fail returns, the ProviderException is thrown
                // instead.
                throw new ProviderException(0, 0);
            case 19:
                return Content.Internal.a();
            case 20:
                return CountTokensRequest.b();
            case 21:
                return CountTokensRequest.a();
            case 22:
                return CountTokensResponse.Internal.a();
            case 23:
                return Float.valueOf(1.0f);
            case 24:
                float f = Defaults.value;
                return Boolean.TRUE;
            case 25:
                return HttpRequestViewModel.VIEW_MODEL_FACTORY;
            case 26:
                return Boolean.FALSE;
            case 27:
                // Hidden SQLiteDatabase method, looked up reflectively
                try {
                    // getDeclaredMethod also finds non-public methods, and setAccessible lets the
                    // caller invoke them. Any failure, including the method not existing, yields
                    // null, so callers must handle null.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable ignored) {
                    return null;
                }
            case 28:
                try {
                    String[] strings = ReflectionCache.strings;
                    // The session type is taken from the looked-up method's return type.
                    // beginTransaction must match these four parameter types exactly. A null
                    // method, a null return type, or any thrown error gives null.
                    Method method = (Method) ReflectionCache.lazyMethod.getValue();
                    if (method == null || (returnType = method.getReturnType()) == null) {
                        return null;
                    }
                    return returnType.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                } catch (Throwable ignored) {
                    return null;
                }
            // Every kind not listed above lands here, including negative values and values above
            // 28.
            default:
                return FunctionCallPart.Internal.FunctionCall.a();
        }
    }
}
