// Stand-in for the ad SDK's internal helper that runs a task and hands back its result.
package com.google.android.gms.internal;

import java.util.concurrent.Callable;

public final class hl {
    public static <T> T b(Callable<T> callable) throws Exception {
        return callable.call();
    }
}
