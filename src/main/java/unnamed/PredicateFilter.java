/*
 * A base for filters that accept a candidate only when the subclass supports it and the provider's
 * current parameter value passes matches.
 */
package unnamed;

public abstract class PredicateFilter implements Filter {
    public final ParameterProvider provider;

    public abstract boolean matches(Object parameterValue);

    public abstract int threshold();

    public PredicateFilter(ParameterProvider parameterProvider) {
        this.provider = parameterProvider;
    }

    @Override
    public final boolean accept(Candidate candidate) {
        // supports is checked first, so the provider is read only for supported candidates.
        return supports(candidate) && matches(this.provider.get());
    }

    @Override
    public final Flow createFlow(Scope scope) {
        return StateFlowUtils.create(new SuspendBlockLambda(this, null, 11));
    }
}
