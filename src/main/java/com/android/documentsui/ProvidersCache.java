package com.android.documentsui;

import android.content.Context;
import android.database.Cursor;
import android.provider.DocumentsContract;

import com.android.documentsui.base.RootInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The roots of each documents provider, queried from the provider the first time they are asked
 * for and kept.
 */
public class ProvidersCache {
    private final Context mContext;
    private final Map<String, List<RootInfo>> mRoots = new HashMap<>();

    public ProvidersCache(Context context) {
        mContext = context;
    }

    /**
     * Returns the root {@code rootId} of the provider {@code authority}, or null when it has none.
     */
    public synchronized RootInfo getRoot(String authority, String rootId) {
        List<RootInfo> roots = mRoots.get(authority);
        if (roots == null) {
            roots = loadRoots(authority);
            mRoots.put(authority, roots);
        }
        for (RootInfo root : roots) {
            if (Objects.equals(root.rootId, rootId)) {
                return root;
            }
        }
        return null;
    }

    private List<RootInfo> loadRoots(String authority) {
        final List<RootInfo> roots = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(
                DocumentsContract.buildRootsUri(authority), null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                roots.add(RootInfo.fromRootsCursor(authority, cursor));
            }
        }
        return roots;
    }
}
