package com.android.documentsui.base;

import android.database.Cursor;
import android.provider.DocumentsContract.Root;

/**
 * One root of a documents provider, as a row of its roots describes it.
 */
public class RootInfo {
    public String authority;
    public String rootId;
    public String title;

    public static RootInfo fromRootsCursor(String authority, Cursor cursor) {
        final RootInfo root = new RootInfo();
        root.authority = authority;
        root.rootId = DocumentInfo.getString(cursor, Root.COLUMN_ROOT_ID);
        root.title = DocumentInfo.getString(cursor, Root.COLUMN_TITLE);
        return root;
    }
}
