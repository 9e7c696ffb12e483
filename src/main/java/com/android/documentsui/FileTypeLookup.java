package com.android.documentsui;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Names a MIME type for people: the extension files of that type carry, in capitals.
 */
public class FileTypeLookup {

    /**
     * Returns the type's name, such as "PDF", or null when no extension is known for it.
     */
    public String lookup(String mimeType) {
        final String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return extension == null ? null : extension.toUpperCase(Locale.ROOT);
    }
}
