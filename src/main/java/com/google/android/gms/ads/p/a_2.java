/*
 * Holds seven int constants, s1 to s7, each one greater than the one before it.
 */
package com.google.android.gms.ads.p;

public final class a_2 {

    public static final int s1 = 2131689655;

    public static final int s2 = 2131689656;

    public static final int s3 = 2131689657;

    public static final int s4 = 2131689658;

    public static final int s5 = 2131689659;

    public static final int s6 = 2131689660;

    public static final int s7 = 2131689661;
}
