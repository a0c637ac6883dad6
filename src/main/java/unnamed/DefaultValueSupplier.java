/*
 * Two no-argument suppliers, each of which picks by an int fixed at construction what one invoke
 * produces. The outer one builds defaults such as Firebase AI internal values, an HTTP client, a
 * cancelled coroutine scope, a path measurer and fixed arrays. The nested one serves
 * composition-local defaults, several of which throw instead of returning, plus Firebase AI values
 * and reflective look-ups of SQLiteDatabase methods.
 */
package unnamed;

import android.graphics.PathMeasure;

import com.google.firebase.ai.type.MultiSpeakerVoiceConfig;
import com.google.firebase.ai.type.PromptFeedback;
import com.google.firebase.ai.type.SafetySetting;
import com.google.firebase.ai.type.Schema;

import java.util.LinkedHashMap;

import okhttp3.OkHttpClient;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import com.google.firebase.ai.common.CountTokensRequest;
import com.google.firebase.ai.type.Content;
import com.google.firebase.ai.type.CountTokensResponse;
import com.google.firebase.ai.type.FunctionCallPart;
import java.lang.reflect.Method;

public final class DefaultValueSupplier implements Action2 {
    public final int index;

    public DefaultValueSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Java matches case labels by value, so their out-of-order listing and the default in the
        // middle do not matter. Any index not listed, including negatives and values above 28,
        // falls to default.
        switch (this.index) {
            case 0:
                return MultiSpeakerVoiceConfig.Internal.a();
            case 1: {
                // The scope is cancelled right after creation, so the caller always receives an
                // already cancelled scope.
                ScopeHandle scope = CoroutineScopes.createScope(DispatcherDefaults.defaultContext);
                CoroutineScopes.cancel(scope, null);
                return scope;
            }
            case 10:
                return PromptFeedback.Internal.a();
            case 11:
                return new DefaultEntries();
            case 12:
                return SafetySetting.Internal.b();
            case 13:
                return SafetySetting.Internal.a();
            case 14:
                // Each call returns a new store over its own empty LinkedHashMap, which keeps
                // insertion order.
                return new MapBackedStore(new LinkedHashMap<>());
            case 15: {
                // Reading the static key initializes its holder class if needed; the value
                // supplied is null.
                StaticLocalKey key = AbsentLocalHolder.key;
                return null;
            }
            case 16:
                return Schema.InternalJsonNonNull.b();
            case 17:
                return Schema.InternalJsonNonNull.d();
            case 18:
                return Schema.InternalJsonNonNull.a();
            case 19:
                return Schema.InternalJsonNonNull.c();
            case 2: {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Each call returns a new client with the builder's default settings.
                return new OkHttpClient(builder);
            }
            case 20:
                return Schema.InternalJsonNonNull.e();
            case 21:
                return Schema.InternalJsonNullable.b();
            case 22:
                return Schema.InternalJsonNullable.a();
            case 23:
                return Schema.InternalJsonNullable.d();
            case 24:
                return Schema.InternalJsonNullable.e();
            case 25:
                return Schema.InternalJsonNullable.f();
            case 26:
                return Schema.InternalJsonNullable.c();
            case 27:
                return Schema.InternalOpenAPI.a();
            case 28:
                return Schema.InternalOpenAPI.d();
            default:
                return Schema.InternalOpenAPI.c();
            case 3:
                return new DefaultHolder();
            case 4:
                return new PathMeasureWrapper(new PathMeasure());
            case 5: {
                // Same pattern as case 15 for another key: the static field is read and null is
                // returned.
                LocalKey key = NullableLocalHolder.key;
                return null;
            }
            case 6: {
                // Reads the default dispatcher field, but the value handed out is
                // IoDispatcher.instance.
                SchedulerDispatcher dispatcher = CoroutineDispatchers.defaultDispatcher;
                return IoDispatcher.instance;
            }
            case 7: {
                StaticLocalKey key = OptionalLocalHolder.key;
                return null;
            }
            case 8:
                // Three boxed integers, 0 to 2, in a new array on each call.
                return new Integer[] { 0, 1, 2 };
            case 9: {
                char symbol = CharDefaults.symbol;
                // Eight steps from 0.25 to 2.0 in 0.25 increments, in a new array on each call, so
                // a caller can change its copy without affecting others.
                return new float[] { 0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f };
            }
        }
    }

    /** The second supplier of the same name (formerly DefaultValueSupplier.2): composition-local defaults, Firebase AI values and the SQLite session look-ups. */
    public static final class LocalDefaultSupplier implements Action2 {
        public final int kind;

        public LocalDefaultSupplier(int i) {
            this.kind = i;
        }

        @Override
        public final Object invoke() {
            Class<?> returnType;
            // Cases 1 to 17 name a composition local that has to be provided. throwNotPresent
            // receives its name, and the throw null after it only marks the end of the branch; it
            // raises NullPointerException if ever reached.
            switch (this.kind) {
                case 0:
                    // Reads LocalProviders.defaultValue, then returns Boolean.TRUE whatever that
                    // value is.
                    ProvidedValue providedValue = LocalProviders.defaultValue;
                    return Boolean.TRUE;
                // Locals that have no default value and must be provided
                case 1:
                    LocalProviders.throwNotPresent("LocalAutofillTree");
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
                    // Preconditions.fail is called first; the ProviderException after it ends the
                    // branch if fail returns.
                    Preconditions.fail("Unexpected call to default provider");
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
                        // The method is found with getDeclaredMethod and opened with
                        // setAccessible. Any failure, such as a missing method or refused access,
                        // gives null instead of an exception.
                        Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                        declaredMethod.setAccessible(true);
                        return declaredMethod;
                    } catch (Throwable ignored) {
                        return null;
                    }
                case 28:
                    try {
                        String[] strings = ReflectionCache.strings;
                        // Starts from the lazily resolved method in ReflectionCache. Its return
                        // type is the class searched for beginTransaction with the parameters
                        // (int, SQLiteTransactionListener, int, CancellationSignal).
                        Method method = (Method) ReflectionCache.lazyMethod.getValue();
                        // A null method or return type gives null, as does any throwable from the
                        // look-up, so callers must handle a missing method.
                        if (method == null || (returnType = method.getReturnType()) == null) {
                            return null;
                        }
                        return returnType.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                    } catch (Throwable ignored) {
                        return null;
                    }
                // Any kind above 28 or below 0 yields a FunctionCall value.
                default:
                    return FunctionCallPart.Internal.FunctionCall.a();
            }
        }
    }
}
