/*
 * Interface with eight void methods. c takes an int and a takes a b_2.
 */
package com.google.android.gms.ads.r;

public interface d_2 {
    void U();

    void W();

    void Y();

    void a(b_2 item);

    void c(int code);

    void c0();

    void w();

    void z();
}
