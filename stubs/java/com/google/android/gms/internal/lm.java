// Stand-in for the ad SDK's internal task that builds the ad web view (lb) for ll.
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.zzbl;
import com.google.android.gms.ads.internal.zzv;

import java.util.concurrent.Callable;

public final class lm implements Callable<lb> {
    private final Context context;

    public lm(Context context, mr mrVar, String str, boolean z, boolean z2, ov ovVar, zzaiy zzaiy, ahk ahk, zzbl zzbl, zzv zzv, acl acl) {
        this.context = context;
    }

    public lb call() {
        return new lb(context);
    }
}
