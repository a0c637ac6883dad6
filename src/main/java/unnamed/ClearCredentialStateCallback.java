/*
 * Adapter that captures a cancellation signal, an executor and a result callback. When invoked, it
 * passes them along with the incoming clear-credential-state response to a static helper in
 * CredentialProviderPlayServicesImpl.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.gms.identitycredentials.ClearCredentialStateResponse;

import java.util.concurrent.Executor;

public final class ClearCredentialStateCallback implements Function {
    public final CancellationSignal cancellationSignal;
    public final Executor executor;
    public final CredentialResultCallback callback;

    public ClearCredentialStateCallback(final CancellationSignal cancellationSignal, final Executor executor, final CredentialResultCallback callback) {
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = callback;
    }
    
    @Override
    public final Object invoke(final Object o) {
        // The argument is cast to ClearCredentialStateResponse, so any other type throws
        // ClassCastException. The return value is whatever the helper returns.
        return CredentialProviderPlayServicesImpl.$r8$lambda$nLqf08e3fIgSrrhjRatjutfw5fE(this.cancellationSignal, this.executor, this.callback, (ClearCredentialStateResponse)o);
    }
}
