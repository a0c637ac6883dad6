package com.zensalio.voicerecorder2.sync;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play services' authorization (a sign-in service this machine lacks), as the tests answer
 * it: until the user allows access on the consent screen it asks for that screen; then it grants
 * the scopes asked for with an access token.
 */
public final class PlayAuthorization implements AuthorizationClient {
    public static final String TOKEN = "drive-access-token";
    static volatile boolean allowed;
    private final Context context;

    private PlayAuthorization(Context context) {
        this.context = context;
    }

    /** The user taps Allow on the consent screen; gives the answer the app's activity receives. */
    static Intent allow() {
        allowed = true;
        return new Intent();
    }

    @Override
    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        if (!allowed) {
            PendingIntent consent = PendingIntent.getActivity(context, 0, new Intent("consent"),
                    PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forResult(new AuthorizationResult(null, null, null, Collections.emptyList(), null, consent));
        }
        List<String> scopes = new ArrayList<>();
        for (Scope scope : request.getRequestedScopes()) scopes.add(scope.getScopeUri());
        return Tasks.forResult(new AuthorizationResult(null, TOKEN, null, scopes, null, null));
    }

    @Override
    public AuthorizationResult getAuthorizationResultFromIntent(Intent data) throws ApiException {
        if (!allowed) throw new ApiException(Status.RESULT_CANCELED);
        return new AuthorizationResult(null, TOKEN, null,
                Collections.singletonList("https://www.googleapis.com/auth/drive.file"), null, null);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public ApiKey getApiKey() {
        throw new UnsupportedOperationException();
    }

    /** Hands the app this client wherever it asks Play services for one. */
    @Implements(Identity.class)
    public static class ShadowIdentity {
        @Implementation
        protected static AuthorizationClient getAuthorizationClient(Activity activity) {
            return new PlayAuthorization(activity);
        }

        @Implementation
        protected static AuthorizationClient getAuthorizationClient(Context context) {
            return new PlayAuthorization(context);
        }
    }
}
