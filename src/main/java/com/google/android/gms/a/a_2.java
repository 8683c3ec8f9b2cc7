/*
 * Declares the binder interface for the object-wrapper descriptor and a stub that turns an IBinder
 * into an a_2.
 */
package com.google.android.gms.a;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.vd;

public interface a_2 extends IInterface {
    public static class a_3 extends vd implements a_2 {

        public a_3() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static a_2 a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A binder from the same process yields its local a_2 directly, while any other binder
            // is wrapped in the proxy b.
            return queryLocalInterface instanceof a_2 ? (a_2) queryLocalInterface : new b(iBinder);
        }
    }
}
