// Stand-in for an ad SDK internal type that the web view factory (internal.ll) takes; it holds nothing here.
package com.google.android.gms.ads.internal;

public final class zzbl {
}
