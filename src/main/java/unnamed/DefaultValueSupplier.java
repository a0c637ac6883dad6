package unnamed;

import android.graphics.PathMeasure;

import com.google.firebase.ai.type.MultiSpeakerVoiceConfig;
import com.google.firebase.ai.type.PromptFeedback;
import com.google.firebase.ai.type.SafetySetting;
import com.google.firebase.ai.type.Schema;

import java.util.LinkedHashMap;

import okhttp3.OkHttpClient;

public final class DefaultValueSupplier implements Action2 {
    public final int index;

    public DefaultValueSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return MultiSpeakerVoiceConfig.Internal.a();
            case 1: {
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
                return new MapBackedStore(new LinkedHashMap<>());
            case 15: {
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
                LocalKey key = NullableLocalHolder.key;
                return null;
            }
            case 6: {
                SchedulerDispatcher dispatcher = CoroutineDispatchers.defaultDispatcher;
                return IoDispatcher.instance;
            }
            case 7: {
                StaticLocalKey key = OptionalLocalHolder.key;
                return null;
            }
            case 8:
                return new Integer[] { 0, 1, 2 };
            case 9: {
                char symbol = CharDefaults.symbol;
                return new float[] { 0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f };
            }
        }
    }

}
