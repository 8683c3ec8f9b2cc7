// Stand-in for the ad SDK's internal base of local binder stubs: a Binder that is its own interface.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class vd extends Binder implements IInterface {
    public IBinder asBinder() {
        return this;
    }
}
