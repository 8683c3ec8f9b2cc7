/*
 * Builds an lb by passing an lm that holds every argument to hl.b, and reports any failure as ln.
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.zzbl;
import com.google.android.gms.ads.internal.zzv;

@ate
public final class ll {
    public static lb a(Context context, mr mrVar, String str, boolean z, boolean z2, ov ovVar, zzaiy zzaiy, ahk ahk, zzbl zzbl, zzv zzv, acl acl){
        try{
            try{
              return hl.b(new lm(context,mrVar,str,z,z2,ovVar,zzaiy,ahk,zzbl,zzv,acl));
            }catch (Throwable e){
                // Errors are caught here too, and each one is wrapped with its cause kept.
                throw new ln("Webview initialization failed.", e);
            }
        }catch (Throwable thrown){
            // Only the ln can reach this point, and it is rethrown without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
