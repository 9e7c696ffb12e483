package com.android.documentsui.base;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.FileNotFoundException;

/**
 * One document as its provider describes it. Equality is identity, so the peek view can tell
 * whether a finished load belongs to the document still shown.
 */
public class DocumentInfo {
    /**
     * The document can be restored to where it was before it was trashed. It lies on a bit that
     * none of {@link Document}'s flags use.
     */
    public static final int FLAG_SUPPORTS_RESTORE = 1 << 30;

    private static final String[] PROJECTION = {
            Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_SUMMARY,
            Document.COLUMN_SIZE,
            Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_FLAGS,
    };

    public String authority;
    public String documentId;
    public String mimeType;
    public String displayName;
    public String summary;
    public long size = -1;
    public long lastModified;
    public int flags;
    public Uri derivedUri;

    /**
     * Reads the document at {@code uri} from its provider.
     *
     * @throws FileNotFoundException when the provider returns no row for it
     */
    public static DocumentInfo fromUri(ContentResolver resolver, Uri uri)
            throws FileNotFoundException {
        try (Cursor cursor = resolver.query(uri, PROJECTION, (Bundle) null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("Can't find document " + SharedMinimal.redact(uri));
            }
            final DocumentInfo doc = new DocumentInfo();
            doc.authority = uri.getAuthority();
            doc.documentId = getString(cursor, Document.COLUMN_DOCUMENT_ID);
            doc.mimeType = getString(cursor, Document.COLUMN_MIME_TYPE);
            doc.displayName = getString(cursor, Document.COLUMN_DISPLAY_NAME);
            doc.summary = getString(cursor, Document.COLUMN_SUMMARY);
            doc.size = getLong(cursor, Document.COLUMN_SIZE, -1);
            doc.lastModified = getLong(cursor, Document.COLUMN_LAST_MODIFIED, 0);
            doc.flags = (int) getLong(cursor, Document.COLUMN_FLAGS, 0);
            doc.derivedUri = DocumentsContract.buildDocumentUri(doc.authority, doc.documentId);
            return doc;
        }
    }

    public boolean isRestoreSupported() {
        return (flags & FLAG_SUPPORTS_RESTORE) != 0;
    }

    static String getString(Cursor cursor, String column) {
        final int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    private static long getLong(Cursor cursor, String column, long missing) {
        final int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : missing;
    }
}
