// Stand-in for the ad SDK's internal ad web view: a plain Android WebView.
package com.google.android.gms.internal;

import android.content.Context;
import android.webkit.WebView;

public class lb extends WebView {
    public lb(Context context) {
        super(context);
    }
}
