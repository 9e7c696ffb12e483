package com.android.documentsui.base;

import android.net.Uri;

/**
 * Helpers shared across the app.
 */
public final class SharedMinimal {
    private SharedMinimal() {}

    /**
     * Returns the Uri for a log line, with its document part hidden.
     */
    public static String redact(Uri uri) {
        if (uri == null) {
            return "null";
        }
        return uri.getScheme() + "://" + uri.getAuthority() + "/...";
    }
}
