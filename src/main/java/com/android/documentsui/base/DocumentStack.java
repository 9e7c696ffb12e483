package com.android.documentsui.base;

import java.util.List;

/**
 * A root and the documents from the root's own document down to a document.
 */
public class DocumentStack {
    private final RootInfo mRoot;
    private final List<DocumentInfo> mList;

    public DocumentStack(RootInfo root, List<DocumentInfo> docs) {
        mRoot = root;
        mList = docs;
    }

    public boolean isInitialized() {
        return mRoot != null && !mList.isEmpty();
    }

    public RootInfo getRoot() {
        return mRoot;
    }

    public int size() {
        return mList.size();
    }

    public DocumentInfo get(int index) {
        return mList.get(index);
    }
}
