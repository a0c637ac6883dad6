/*
 * Immutable description of a network endpoint built from a scheme, host, port, path segments,
 * parameters and credentials. The constructor checks its inputs, then builds lazily computed URL
 * parts and keeps only the path and query ones in fields. Identity rests entirely on the url
 * string, since equals, hashCode and toString all use it.
 */
package unnamed;

import java.util.ArrayList;

public final class ConnectionEndpoint {
    public final String host;
    public final String url;
    public final UrlScheme proxy;
    public final int port;
    public final String username;
    public final String password;
    public final UrlScheme effectiveProxy;
    public final LazyValue lazyPath;
    public final LazyValue lazyQuery;

    public ConnectionEndpoint(
            UrlScheme proxy,
            String host,
            int port,
            ArrayList pathSegments,
            ParameterMap parameters,
            String ignorePortParameter,
            String userInfo,
            String password,
            String url) {
        // getClass on each of these three arguments throws NullPointerException at once when one
        // is null; the other reference arguments are not checked here.
        host.getClass();
        parameters.getClass();
        ignorePortParameter.getClass();
        this.host = host;
        this.port = port;
        this.username = userInfo;
        this.password = password;
        this.url = url;
        // Ports outside 0 to 65535, such as -1 or 65536, are rejected; 0 is accepted and means the
        // port is not set.
        if (port < 0 || port >= 65536) {
            Logger2.throwIllegalArgument(FloatMath.concat(port, "Port must be between 0 and 65535, or 0 if not set. Provided: "));
            throw null;
        }

        ListSupplier listWrapper = new ListSupplier(1, pathSegments);
        new LazyValue(listWrapper);
        this.proxy = proxy;
        // A null proxy falls back to UrlScheme.DEFAULT in effectiveProxy, while proxy itself keeps
        // the null.
        this.effectiveProxy = proxy == null ? UrlScheme.DEFAULT : proxy;

        DispatchTask itemsWrapper = new DispatchTask(21, pathSegments, this);
        new LazyValue(itemsWrapper);

        UrlPartSupplier usernameSupplier = new UrlPartSupplier(this, 0);
        new LazyValue(usernameSupplier);

        UrlPartSupplier passwordSupplier = new UrlPartSupplier(this, 1);
        new LazyValue(passwordSupplier);

        UrlPartSupplier pathSupplier = new UrlPartSupplier(this, 2);
        // Selector 2 is paired with lazyPath and selector 3 with lazyQuery; these are the only two
        // LazyValues kept in fields.
        lazyPath = new LazyValue(pathSupplier);

        UrlPartSupplier querySupplier = new UrlPartSupplier(this, 3);
        lazyQuery = new LazyValue(querySupplier);

        UrlPartSupplier urlSupplier = new UrlPartSupplier(this, 4);
        new LazyValue(urlSupplier);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only url is compared, so two endpoints that differ in host, port or credentials but
        // share the same url string are equal.
        if (other != null && ConnectionEndpoint.class == other.getClass()) {
            ConnectionEndpoint endpoint = (ConnectionEndpoint) other;
            return this.url.equals(endpoint.url);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return this.url;
    }
}
