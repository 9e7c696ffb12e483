/*
 * Stand-in for a device's documents provider, which another app serves on a device: it serves one
 * folder of this machine, named by the system property "documents.folder", as one root whose
 * title is the folder's name. A document's id is its path below the folder; the folder's own is
 * ".". Files under the folder's ".trash-storage" can be restored.
 */
package com.android.documentsui.stubs;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Path;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import com.android.documentsui.base.DocumentInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderDocumentsProvider extends DocumentsProvider {
    public static final String FOLDER_PROPERTY = "documents.folder";
    public static final String ROOT_ID = "folder";
    public static final String ROOT_DOCUMENT_ID = ".";
    private static final String TRASH_PREFIX = ".trash-storage/";

    private static final String[] ROOT_COLUMNS = {
            Root.COLUMN_ROOT_ID, Root.COLUMN_TITLE, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_FLAGS,
    };
    private static final String[] DOCUMENT_COLUMNS = {
            Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS,
    };

    private File mFolder;

    @Override
    public boolean onCreate() {
        mFolder = new File(System.getProperty(FOLDER_PROPERTY)).getAbsoluteFile();
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        final MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        cursor.newRow()
                .add(Root.COLUMN_ROOT_ID, ROOT_ID)
                .add(Root.COLUMN_TITLE, mFolder.getName())
                .add(Root.COLUMN_DOCUMENT_ID, ROOT_DOCUMENT_ID)
                .add(Root.COLUMN_FLAGS, 0);
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection)
            throws FileNotFoundException {
        final File file = getFile(documentId);
        final MatrixCursor cursor =
                new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_MIME_TYPE, getMimeType(file))
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_SIZE, file.isDirectory() ? null : file.length())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, documentId.startsWith(TRASH_PREFIX)
                        ? DocumentInfo.FLAG_SUPPORTS_RESTORE : 0);
        return cursor;
    }

    /**
     * The path from the root's document down to {@code childDocumentId}.
     */
    @Override
    public Path findDocumentPath(String parentDocumentId, String childDocumentId)
            throws FileNotFoundException {
        getFile(childDocumentId);
        final List<String> path = new ArrayList<>();
        // parentDocumentId is ignored, and the path always starts at the root and carries ROOT_ID.
        // The DocumentsProvider contract, for a non-null parent, asks for the path from that
        // parent.
        path.add(ROOT_DOCUMENT_ID);
        if (!ROOT_DOCUMENT_ID.equals(childDocumentId)) {
            for (int end = childDocumentId.indexOf('/'); end >= 0;
                    end = childDocumentId.indexOf('/', end + 1)) {
                path.add(childDocumentId.substring(0, end));
            }
            path.add(childDocumentId);
        }
        return new Path(ROOT_ID, path);
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection,
            String sortOrder) {
        // This stub throws here, whereas a DocumentsProvider is meant to return the parent's
        // children as a cursor.
        throw new UnsupportedOperationException();
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode,
            CancellationSignal signal) {
        // This stub throws here, whereas a DocumentsProvider is meant to return a descriptor for
        // the document's content.
        throw new UnsupportedOperationException();
    }

    private File getFile(String documentId) throws FileNotFoundException {
        final File file = ROOT_DOCUMENT_ID.equals(documentId)
                ? mFolder : new File(mFolder, documentId);
        if (!file.exists()) {
            throw new FileNotFoundException("No document " + documentId);
        }
        return file;
    }

    private static String getMimeType(File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        final String name = file.getName();
        final String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }
}
