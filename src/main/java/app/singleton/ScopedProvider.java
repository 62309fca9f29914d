package app.singleton;

import provider.api.Provider;

/**
 * Provider that {@link DoubleCheckProvider} can memoize.
 */
public interface ScopedProvider<T> extends Provider<T> {}
