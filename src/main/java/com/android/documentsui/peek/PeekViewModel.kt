/*
 * Keeps the state behind the peek view: the shown document, whether the metadata sheet is
 * expanded, which neighbours can be reached, and one-shot navigation requests. Setting a document
 * clears the old metadata and starts one background coroutine that builds labelled metadata on the
 * IO dispatcher. The coroutine then publishes it on the main thread only if that document is still
 * current. A new load always cancels the previous job, so at most one runs at a time. Summary and
 * custom content are merged into the same payload by a separate call, so the two sources never
 * overwrite each other.
 */
package com.android.documentsui.peek

import android.content.Context
import android.util.Log
import android.view.KeyEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.android.documentsui.DocumentsApplication
import com.android.documentsui.R
import com.android.documentsui.base.DocumentInfo
import com.android.documentsui.base.PathExtractor
import com.android.documentsui.base.SharedMinimal
import com.android.documentsui.files.getinfo.DefaultInfoFormatter
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * PeekViewModel holds the document, its metadata and the navigation state shown by the peek view.
 */
class PeekViewModel : ViewModel() {

    data class NavigationState(
        val canNavigatePrevious: Boolean = false,
        val canNavigateNext: Boolean = false
    )
    data class MetadataPayload(
        val base: Map<String, CharSequence>? = null,
        val summary: String? = null,
        val customContent: Map<String, CharSequence>? = null,
        val debugFields: Map<String, CharSequence>? = null
    )

    private val _docInfo = MutableLiveData<DocumentInfo?>(null)
    /**
     * Observers are notified only when the new value is not equal to the last one delivered, so
     * setting the same document again does not re-notify them.
     */
    val docInfo: LiveData<DocumentInfo?> = _docInfo.distinctUntilChanged()

    private val _metadataSheetExpanded = MutableLiveData<Boolean>(true)
    val metadataSheetExpanded: LiveData<Boolean> = _metadataSheetExpanded.distinctUntilChanged()

    /**
     * With no replay, an event emitted while nobody collects is lost. The one-slot buffer lets
     * tryEmit succeed while a collector is still handling one earlier event; a further event at
     * that moment is rejected.
     */
    private val _navigationEvents = MutableSharedFlow<Int>(
            replay = 0,
            extraBufferCapacity = 1
    )
    val navigationEvents: SharedFlow<Int> = _navigationEvents.asSharedFlow()

    private val _navigationState = MutableStateFlow(NavigationState(canNavigatePrevious = false, canNavigateNext = false))
    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()

    private val _metadata = MutableLiveData(MetadataPayload(base = null, summary = null, customContent = null, debugFields = null))
    /**
     * MetadataPayload is a data class, so resetting an already all-null payload compares equal and
     * is not delivered again.
     */
    val metadata: LiveData<MetadataPayload> = _metadata.distinctUntilChanged()

    private var metadataJob: Job? = null

    fun updateNavigationState(canNavigatePrevious: Boolean, canNavigateNext: Boolean) {
        _navigationState.value = NavigationState(canNavigatePrevious, canNavigateNext)
    }

    fun requestNavigateNext() {
        // The result of tryEmit is ignored, so a request that does not fit the buffer is silently
        // dropped.
        _navigationEvents.tryEmit(KeyEvent.KEYCODE_DPAD_RIGHT)
    }

    fun requestNavigatePrevious() {
        _navigationEvents.tryEmit(KeyEvent.KEYCODE_DPAD_LEFT)
    }

    fun clear() {
        // Nulling the document first means any job that is still running fails its "same document"
        // check even before it is cancelled.
        _docInfo.value = null
        _metadata.value = MetadataPayload(null, null, null, null)
        _navigationState.value = NavigationState(canNavigatePrevious = false, canNavigateNext = false)
        cancelMetadataLoad()
    }

    fun setDocInfoAndLoadMetadata(
        context: Context,
        doc: DocumentInfo,
        isDebug: Boolean,
        summary: String? = null,
    ) {
        // Metadata is cleared before the new document is published, so observers never pair the
        // new document with the previous document's metadata.
        _metadata.value = MetadataPayload(null, null, null, null)

        _docInfo.value = doc
        cancelMetadataLoad()
        loadMetadata(context, doc, isDebug, summary)
    }

    fun updateMetadata(base: Map<String, CharSequence>, debugFields: Map<String, CharSequence>) {
        val current = _metadata.value ?: MetadataPayload(null, null, null, null)
        // copy keeps the summary and custom content already set by updateExtraMetadata.
        _metadata.value = current.copy(base = base, debugFields = debugFields)
    }

    fun updateExtraMetadata(summary: String?, customContent: Map<String, CharSequence>) {
        val current = _metadata.value ?: MetadataPayload(null, null, null, null)
        _metadata.value = current.copy(summary = summary, customContent = customContent)
    }

    fun toggleMetadataSheet(expanded: Boolean) {
        _metadataSheetExpanded.value = expanded
    }

    fun loadMetadata(
        context: Context,
        doc: DocumentInfo,
        isDebug: Boolean,
        summary: String? = null,
    ) {

        // The background job holds only the application context, not the caller's possibly
        // shorter-lived context.
        val applicationContext = context.applicationContext
        cancelMetadataLoad()
        // The job runs in viewModelScope, so it is also cancelled when the ViewModel is cleared.
        metadataJob = viewModelScope.launch(Dispatchers.IO) {

            // mutableMapOf keeps insertion order, so entries appear as description, type, size,
            // date and then location.
            val base = mutableMapOf<String, CharSequence>()

            // Summary
            val finalSummary = summary ?: doc.summary
            // A passed summary wins over the document's own; for example, a passed "Draft" is
            // shown even if doc.summary is "Old". Null or empty values add no row.
            if (!finalSummary.isNullOrEmpty()) {
                base[applicationContext.getString(R.string.peek_metadata_description)] = finalSummary
            }

            base[applicationContext.getString(R.string.peek_metadata_type)] =
                    formatMimeType(applicationContext, doc.mimeType)

            // Zero bytes is shown; a negative size adds no row.
            if (doc.size >= 0) {
                base[applicationContext.getString(R.string.peek_metadata_size)] =
                    DefaultInfoFormatter.formatFileSize(applicationContext, doc.size)
            }

            // A timestamp of zero or less adds no date row.
            if (doc.lastModified > 0) {
                base[applicationContext.getString(R.string.peek_metadata_date_modified)] =
                    DefaultInfoFormatter.formatDate(applicationContext, doc.lastModified)
            }

            // Location metadata
            base.putAll(getLocationMetadata(applicationContext, doc))

            val debugFields = if (isDebug) getDebugMetadata(applicationContext, doc) else emptyMap()

            withContext(Dispatchers.Main) {
                // Only publish if the document is still the one being shown.
                if (_docInfo.value == doc) {
                    updateMetadata(base, debugFields)
                }
            }
        }
    }

    fun cancelMetadataLoad() {
        metadataJob?.cancel()
        metadataJob = null
    }

    private suspend fun getLocationMetadata(context: Context, doc: DocumentInfo): Map<String, CharSequence> = withContext(Dispatchers.IO) {
        val locationPayload = mutableMapOf<String, CharSequence>()
        // Documents that support restore get the "original location" label instead of "file
        // location".
        val isRecentsTrash = doc.isRestoreSupported()
        try {
            val roots = Objects.requireNonNull(DocumentsApplication.getProvidersCache(context))
            val stack = PathExtractor(context, roots).getDocumentStack(doc)

            if (stack != null && stack.isInitialized()) {
                val sb = StringBuilder()
                val rootTitle = stack.getRoot()?.title

                if (rootTitle == null) {
                    locationPayload[context.getString(R.string.metadata_file_location)] = "No location available"
                } else {
                    sb.append(rootTitle)
                    // The loop skips index 0, the root already appended, and the last entry, the
                    // document itself. A stack of root "Drive", A, B, doc gives "Drive > A > B"; a
                    // stack of size 2 gives just "Drive".
                    for (i in 1 until stack.size() - 1) {
                        val info = stack.get(i) ?: continue
                        val displayName = info.displayName
                        // The trash storage directory is left out of the shown path.
                        if (displayName != null && displayName.isNotEmpty() && displayName != TRASH_DIRECTORY_NAME) {
                            if (sb.isNotEmpty()) sb.append(" > ")
                            sb.append(displayName)
                        }
                    }
                    if (sb.isNotEmpty()) {
                        val keyRes = if (isRecentsTrash) R.string.metadata_original_location else R.string.metadata_file_location
                        locationPayload[context.getString(keyRes)] = sb.toString()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged with a redacted URI, and whatever was collected so far,
            // possibly nothing, is still returned.
            Log.w(TAG, "Failed to extract path for " + SharedMinimal.redact(doc.derivedUri), e)
        }
        return@withContext locationPayload
    }

    private fun formatMimeType(context: Context, mimeType: String?): String {
        // A null MIME type yields an empty string; a type the lookup does not know is shown
        // unchanged.
        if (mimeType == null) return ""
        return DocumentsApplication.getFileTypeLookup(context).lookup(mimeType) ?: mimeType
    }

    private suspend fun getDebugMetadata(context: Context, doc: DocumentInfo): Map<String, CharSequence> = withContext(Dispatchers.IO) {
        val debugFields = mutableMapOf<String, CharSequence>()
        doc.authority?.let { debugFields["Authority"] = it }
        doc.documentId?.let { debugFields["Document ID"] = it }
        doc.derivedUri?.let { debugFields["URI"] = it.toString() }
        // Flags are written in hex without a prefix; for example, 26 becomes "1a".
        debugFields["Flags"] = Integer.toHexString(doc.flags)
        return@withContext debugFields
    }

    companion object {
        private const val TAG = "PeekViewModel"
        private const val TRASH_DIRECTORY_NAME = ".trash-storage"
    }
}
