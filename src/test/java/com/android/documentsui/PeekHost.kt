package com.android.documentsui

import android.Manifest
import android.app.Application
import android.content.pm.ProviderInfo
import android.os.Looper
import android.provider.DocumentsContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.android.documentsui.base.DocumentInfo
import com.android.documentsui.stubs.FolderDocumentsProvider
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Does the host's part around the peek model: serves a folder through the stand-in documents
 * provider, and runs the main looper while a load finishes.
 */
object PeekHost {
    const val AUTHORITY = "com.android.documentsui.stubs.folder"

    /** Registers the provider over [folder] and grants MANAGE_DOCUMENTS as the platform does. */
    fun serve(app: Application, folder: File) {
        System.setProperty(FolderDocumentsProvider.FOLDER_PROPERTY, folder.path)
        val info = ProviderInfo().apply {
            authority = AUTHORITY
            exported = true
            grantUriPermissions = true
            readPermission = Manifest.permission.MANAGE_DOCUMENTS
            writePermission = Manifest.permission.MANAGE_DOCUMENTS
        }
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(info)
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_DOCUMENTS)
    }

    /** Reads the document at [path] below the served folder. */
    fun read(app: Application, path: String): DocumentInfo =
        DocumentInfo.fromUri(app.contentResolver, DocumentsContract.buildDocumentUri(AUTHORITY, path))

    /** Observes [data] and idles the main looper until [done] holds or [millis] pass. */
    fun <T> await(data: LiveData<T>, millis: Long = 5000, done: (T?) -> Boolean): T? {
        val observer = Observer<T> {}
        data.observeForever(observer)
        try {
            val deadline = System.currentTimeMillis() + millis
            while (!done(data.value) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return data.value
        } finally {
            data.removeObserver(observer)
        }
    }
}
