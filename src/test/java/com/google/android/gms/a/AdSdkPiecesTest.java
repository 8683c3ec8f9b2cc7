/*
 * Checks two pieces of the ad SDK under Robolectric. The test expects a_2.a_3.a to give null for
 * null, the same object for an a_2.a_3 and a b for any other Binder; and ll.a to return non-null
 * with the application context but throw an ln carrying a cause without one.
 */
package com.google.android.gms.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;

import com.google.android.gms.internal.ll;
import com.google.android.gms.internal.ln;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkPiecesTest {
    @Test
    public void binderIsUnwrappedLocallyOrProxied() {
        assertNull(a_2.a_3.a(null));
        a_2.a_3 local = new a_2.a_3();
        assertSame(local, a_2.a_3.a(local));
        Binder remote = new Binder();
        // A Binder that is not an a_2.a_3 must come back as a b that returns it from asBinder.
        a_2 proxy = a_2.a_3.a(remote);
        assertTrue(proxy instanceof b);
        assertSame(remote, proxy.asBinder());
    }

    @Test
    public void webViewIsBuiltAndAFailureComesWrappedInLn() throws Exception {
        assertNotNull(ll.a(RuntimeEnvironment.getApplication(), null, "", false, false, null, null, null, null, null, null));
        try {
            // Returning normally fails the test; any exception must be an ln with its cause kept.
            ll.a(null, null, "", false, false, null, null, null, null, null, null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ln);
            assertNotNull(e.getCause());
        }
    }
}
