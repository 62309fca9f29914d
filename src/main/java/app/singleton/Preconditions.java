/*
 * Null guards that return their argument, so a check and an assignment fit in one expression; a
 * null argument throws NullPointerException, with the given message in the second form.
 */
package app.singleton;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw null;
        }
        return reference;
    }


    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
