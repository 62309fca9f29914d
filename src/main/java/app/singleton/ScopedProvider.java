package app.singleton;

import javax.inject.Provider;

/**
 * Provider that {@link DoubleCheckProvider} can memoize.
 */
public interface ScopedProvider<T> extends Provider<T> {}
