/*
 * Interface with two methods: one returns an int, the other a String.
 */
package com.google.android.gms.ads.r;

public interface b_2 {
    int G();

    String l();
}
