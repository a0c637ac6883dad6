/*
 * Holds an ad error's code, message and optional response info, and each field is tagged with the
 * key it is serialized under. Equality and the hash cover all three fields. toString builds a
 * fresh serializer on every call and renders the whole object as JSON.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

import java.util.Objects;

public final class AdResponseError extends AnimationSpecs {
    @SerializedKey(value = "Code")
    private final ErrorCode code;

    @SerializedKey(value = "Message")
    private final String message;

    @SerializedKey(value = "Response Info")
    private final MediationResponse responseInfo;

    public AdResponseError(ErrorCode errorCode, String message, MediationResponse mediationResponse) {
        super();
        // getClass() throws NullPointerException for a null message, so construction fails. The
        // code and responseInfo arguments are not checked.
        message.getClass();
        this.code = errorCode;
        this.message = message;
        this.responseInfo = mediationResponse;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof AdResponseError)) return false;

        // Codes are compared by reference, while the message and response info go through
        // Checks.equal.
        if (this.code != ((AdResponseError)object).code) return false;
        if (!Checks.equal(this.message, ((AdResponseError)object).message)) return false;
        if (!Checks.equal(this.responseInfo, ((AdResponseError)object).responseInfo)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // The code must be non-null or hashCode throws. A null responseInfo adds nothing to the
        // hash.
        int result = code.hashCode();
        result = ThemeRefresher.combineHash(result * 31, message);

        if (responseInfo == null) return result;

        return result + responseInfo.hashCode();
    }

    @Override
    public final String toString() {
        // The builder registers a Bundle adapter factory and an ErrorCode adapter and uses the
        // default formatter. It also keeps null fields, so a missing responseInfo still appears as
        // a null entry in the output.
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.registerFactory(new AndroidBundleTypeAdapterFactory());
        TypeAdapterCreator adapterFactory = new TypeAdapterCreator();
        TypeContext typeToken = new TypeContext<>(ErrorCode.class);
        // Tells the factory whether the token's type is exactly its raw class.
        boolean c = typeToken.rawType == typeToken.type;
        AdapterFactoryImpl adapterFactoryImpl = new AdapterFactoryImpl(adapterFactory, typeToken, c);
        jsonBuilder.factories.add(adapterFactoryImpl);
        DefaultFormatters builder = DefaultFormatters.DEFAULT;
        Objects.requireNonNull(builder);
        jsonBuilder.formatter = builder;
        jsonBuilder.serializeNulls = true;
        Formatter gson = jsonBuilder.build();
        return gson.toJson(this);
    }
}
