// Stand-in for the ad SDK's internal marker annotation on ll.
package com.google.android.gms.internal;

public @interface ate {
}
