// Stand-in for the ad SDK's internal base of binder proxies: it wraps a remote binder.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

public class vc implements IInterface {
    private final IBinder remote;

    protected vc(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }
}
