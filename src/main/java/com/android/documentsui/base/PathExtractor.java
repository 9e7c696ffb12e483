/*
 * Builds a DocumentStack for a document from its provider's answer. findDocumentPath gives the ids
 * from the root's document down to the document, each id is read back as a DocumentInfo, and the
 * root comes from the shared ProvidersCache. The document passed in needs its authority and
 * derivedUri set.
 */
package com.android.documentsui.base;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Path;

import com.android.documentsui.ProvidersCache;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks a document's provider where the document lies and builds the stack from its root down.
 */
public class PathExtractor {
    private final Context mContext;
    private final ProvidersCache mProviders;

    public PathExtractor(Context context, ProvidersCache providers) {
        mContext = context;
        mProviders = providers;
    }

    public DocumentStack getDocumentStack(DocumentInfo doc) throws FileNotFoundException {
        final ContentResolver resolver = mContext.getContentResolver();
        final Path path = DocumentsContract.findDocumentPath(resolver, doc.derivedUri);
        if (path == null) {
            throw new FileNotFoundException("No path for " + SharedMinimal.redact(doc.derivedUri));
        }
        final List<DocumentInfo> docs = new ArrayList<>();
        for (String documentId : path.getPath()) {
            // Each id costs its own query, so a path of four ids means four reads. An id that
            // yields no row throws FileNotFoundException and ends the whole stack.
            docs.add(DocumentInfo.fromUri(resolver,
                    DocumentsContract.buildDocumentUri(doc.authority, documentId)));
        }
        // getRoot gives null when the provider lists no root with this id, and the stack's
        // isInitialized is then false.
        return new DocumentStack(mProviders.getRoot(doc.authority, path.getRootId()), docs);
    }
}
