/*
 * Adapts a one-argument function call to a static helper in CredentialProviderPlayServicesImpl,
 * forwarding the stored cancellation signal, executor and result callback together with the
 * argument.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import java.util.concurrent.Executor;

public final class BooleanResultCallback implements SingleArgFunction {
    public final CancellationSignal cancellationSignal;
    public final CredentialResultCallback callback;
    public final Executor executor;

    public BooleanResultCallback(CancellationSignal cancellationSignal, Executor executor, CredentialResultCallback callback) {
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Boolean, so any other non-null type throws ClassCastException
        // before the helper runs.
        return CredentialProviderPlayServicesImpl.$r8$lambda$pdpGIYvPEfq_hpYnJSMZXGd3BSQ(this.cancellationSignal, this.executor, this.callback, (Boolean) obj);
    }
}
