/*
 * Memoizes a ScopedProvider so its get() runs once and the result is shared. The first caller
 * locks the wrapper, calls the delegate and publishes the value through a volatile field; later
 * callers read that field without locking.
 */
package app.singleton;

import javax.inject.Provider;

/**
 * A {@link Provider} implementation that memoizes the result of a delegate provider using double-check
 * idiom.
 */
public final class DoubleCheckProvider implements Provider {
    /**
     * Sentinel that no delegate can return, so a null result is cached too; if the delegate
     * throws, nothing is stored and the next call tries again.
     */
    private static final Object UNINITIALIZED = new Object();

    @SuppressWarnings("rawtypes")
    private final ScopedProvider provider;

    private volatile Object instance = UNINITIALIZED;

    @SuppressWarnings("rawtypes")
    private DoubleCheckProvider(ScopedProvider provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public static <T> Provider<T> of(ScopedProvider<T> provider) {
        if (provider == null) {
            throw null;
        }
        return new DoubleCheckProvider(provider);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                // Checked again under the lock so two threads that both saw the sentinel call the
                // delegate only once.
                if (result == UNINITIALIZED) {
                    instance = result = provider.get();
                }
            }
        }
        return result;
    }
}
