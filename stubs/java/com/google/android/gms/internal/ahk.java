// Stand-in for an ad SDK internal type that the web view factory (ll) takes; it holds nothing here.
package com.google.android.gms.internal;

public final class ahk {
}
