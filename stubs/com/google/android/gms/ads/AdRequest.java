/* Stand-in for the Google Mobile Ads AdRequest: an empty request, built by Builder.a(). */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
