/*
 * Wraps a remote IBinder as an a_2 under the stub's descriptor.
 */
package com.google.android.gms.a;

import android.os.IBinder;

import com.google.android.gms.internal.vc;

public final class b extends vc implements a_2 {
    b(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
