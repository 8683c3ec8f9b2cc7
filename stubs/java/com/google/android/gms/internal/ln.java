// Stand-in for the ad SDK's internal exception that ll throws when the web view can't be built.
package com.google.android.gms.internal;

public final class ln extends Exception {
    public ln(String message, Throwable cause) {
        super(message, cause);
    }
}
