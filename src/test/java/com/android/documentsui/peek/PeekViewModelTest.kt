/*
 * Drives PeekViewModel under Robolectric against the folder provider served by PeekHost. The tests
 * check the metadata maps it publishes for a file, a folder, a trashed file and a document whose
 * path is gone, and they also check its navigation, clearing and sheet toggle. Each test gets a
 * fresh tree, docs/A/B/notes.txt and docs/.trash-storage/old.txt, and a fresh model. Results are
 * read through PeekHost.await, which idles the main looper until a condition holds or time runs
 * out.
 */
package com.android.documentsui.peek

import android.app.Application
import android.provider.DocumentsContract
import android.text.format.Formatter
import android.util.Log
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.android.documentsui.DocumentsApplication
import com.android.documentsui.PeekHost
import com.android.documentsui.PeekHost.AUTHORITY
import com.android.documentsui.base.DocumentInfo
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PeekViewModelTest {
    @get:Rule
    val temp = TemporaryFolder()

    private lateinit var app: Application
    private lateinit var folder: File
    private lateinit var model: PeekViewModel

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        folder = File(temp.root, "docs")
        File(folder, "A/B").mkdirs()
        // "hello world" is 11 bytes, the size checked in showsDocumentMetadata.
        File(folder, "A/B/notes.txt").writeText("hello world")
        // The provider flags anything under .trash-storage as restorable, so old.txt is the
        // trashed document.
        File(folder, ".trash-storage").mkdirs()
        File(folder, ".trash-storage/old.txt").writeText("old")
        PeekHost.serve(app, folder)
        // A new ViewModelStore per test keeps models from being shared between tests.
        model = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
            .get(PeekViewModel::class.java)
    }

    /**
     * The !! fails the test when no base arrives within await's default five seconds.
     */
    private fun show(doc: DocumentInfo, isDebug: Boolean = true, summary: String? = null) =
        model.setDocInfoAndLoadMetadata(app, doc, isDebug, summary)
            .let { PeekHost.await(model.metadata) { it?.base != null }!! }

    /** Waits a while for anything to be published, and returns what is there then. */
    private fun settle() = PeekHost.await(model.metadata, millis = 1000) { false }!!

    @Test
    fun showsDocumentMetadata() {
        // Code that casts the application context, as DocumentsApplication's getters do, works
        // only if Robolectric built this class.
        assertTrue(app is DocumentsApplication)
        val file = File(folder, "A/B/notes.txt")
        file.setLastModified(1709640000000L) // March 5, 2024
        val doc = PeekHost.read(app, "A/B/notes.txt")

        // The provider gives no summary column, so Description can only come from the summary
        // passed here.
        val metadata = show(doc, summary = "Quarterly notes")

        // DocumentInfo keeps identity equality, so this proves the model publishes the very object
        // it was given.
        assertEquals(doc, PeekHost.await(model.docInfo) { it != null })
        val base = metadata.base!!
        // Key order is asserted, not just the set of keys.
        assertEquals(listOf("Description", "Type", "Size", "Date modified", "Location"),
            base.keys.toList())
        assertEquals("Quarterly notes", base["Description"])
        assertEquals("TXT", base["Type"])
        // The expected text comes from the same Formatter call, so the check holds in any locale.
        assertEquals(Formatter.formatFileSize(app, 11), base["Size"])
        // Only the year is checked, because the formatted date depends on locale and time zone.
        assertTrue(base["Date modified"].toString().contains("2024"))
        // The expected value names the served folder, then A and B, but not notes.txt itself.
        assertEquals("docs > A > B", base["Location"])
        // Flags is "0" because notes.txt lies outside .trash-storage. Debug fields appear because
        // show passes isDebug true by default.
        assertEquals(mapOf(
            "Authority" to AUTHORITY,
            "Document ID" to "A/B/notes.txt",
            "URI" to DocumentsContract.buildDocumentUri(AUTHORITY, "A/B/notes.txt").toString(),
            "Flags" to "0"), metadata.debugFields)
    }

    @Test
    fun leavesOutWhatTheDocumentLacks() {
        // Built by hand, with size left at -1, lastModified at 0 and no mimeType.
        val doc = DocumentInfo().apply {
            authority = AUTHORITY
            documentId = "A/B/notes.txt"
            derivedUri = DocumentsContract.buildDocumentUri(AUTHORITY, documentId)
            summary = "From the provider"
        }

        val metadata = show(doc, isDebug = false)

        // Size and Date modified are dropped for the default values. A null mimeType still gives
        // Type, as an empty string, and Description falls back to the document's own summary.
        assertEquals(mapOf("Description" to "From the provider", "Type" to "",
            "Location" to "docs > A > B"), metadata.base)
        // With isDebug false, debugFields is expected to be empty rather than null.
        assertEquals(emptyMap<String, CharSequence>(), metadata.debugFields)
    }

    @Test
    fun folderShowsItsMimeTypeAndNoSize() {
        val base = show(PeekHost.read(app, "A")).base!!

        // The raw MIME type is expected here, not a capitalised name like TXT.
        assertEquals(DocumentsContract.Document.MIME_TYPE_DIR, base["Type"])
        assertFalse(base.containsKey("Size"))
        assertEquals("docs", base["Location"])
    }

    @Test
    fun trashedDocumentShowsOriginalLocation() {
        val metadata = show(PeekHost.read(app, ".trash-storage/old.txt"))
        val base = metadata.base!!

        // Original location replaces Location, and the .trash-storage folder does not appear in
        // it.
        assertEquals("docs", base["Original location"])
        assertFalse(base.containsKey("Location"))
        // Flags are shown in hex: 1 << 30 gives "40000000".
        assertEquals(Integer.toHexString(DocumentInfo.FLAG_SUPPORTS_RESTORE),
            metadata.debugFields!!["Flags"])
    }

    @Test
    fun documentWithoutPathHasNoLocation() {
        val doc = PeekHost.read(app, "A/B/notes.txt")
        // The file is deleted after it is read, so finding its path fails.
        File(folder, "A/B/notes.txt").delete()

        val metadata = show(doc)

        assertEquals(listOf("Type", "Size", "Date modified"), metadata.base!!.keys.toList())
        // The failed path lookup is expected to be logged as a warning under this tag, not thrown.
        assertTrue(ShadowLog.getLogsForTag("PeekViewModel").any { it.type == Log.WARN })
    }

    @Test
    fun loadForDocumentNoLongerShownPublishesNothing() {
        val shown = show(PeekHost.read(app, "A/B/notes.txt"))

        // A is loaded without being set as the shown document, so its result must not replace what
        // is published.
        model.loadMetadata(app, PeekHost.read(app, "A"), true)

        // settle's condition never holds, so it idles the full second and gives any stray result
        // time to land.
        assertEquals(shown, settle())
    }

    @Test
    fun extraMetadataAndBaseUpdateIndependently() {
        val base = mapOf<String, CharSequence>("Type" to "TXT")
        val debug = mapOf<String, CharSequence>("Flags" to "0")
        val custom = mapOf<String, CharSequence>("Pages" to "3")
        // Called directly, with no load, to check that each update keeps the other's fields.
        model.updateMetadata(base, debug)

        model.updateExtraMetadata("Summary", custom)
        assertEquals(PeekViewModel.MetadataPayload(base, "Summary", custom, debug),
            PeekHost.await(model.metadata) { true })

        model.updateMetadata(emptyMap(), emptyMap())
        assertEquals(PeekViewModel.MetadataPayload(emptyMap(), "Summary", custom, emptyMap()),
            PeekHost.await(model.metadata) { true })
    }

    @Test
    fun navigatesBetweenDocuments() = runBlocking {
        model.updateNavigationState(canNavigatePrevious = true, canNavigateNext = false)
        assertEquals(PeekViewModel.NavigationState(true, false), model.navigationState.value)

        // UNDISPATCHED runs the coroutine up to its first suspension at once, so it is already
        // collecting when the request is made.
        val next = async(start = CoroutineStart.UNDISPATCHED) { model.navigationEvents.first() }
        model.requestNavigateNext()
        assertEquals(KeyEvent.KEYCODE_DPAD_RIGHT, next.await())

        val previous = async(start = CoroutineStart.UNDISPATCHED) { model.navigationEvents.first() }
        model.requestNavigatePrevious()
        assertEquals(KeyEvent.KEYCODE_DPAD_LEFT, previous.await())
    }

    @Test
    fun clearEndsThePeek() {
        show(PeekHost.read(app, "A/B/notes.txt"))
        model.updateNavigationState(canNavigatePrevious = true, canNavigateNext = true)

        // A second load is still in flight when clear runs, so nothing from it may appear
        // afterwards.
        model.setDocInfoAndLoadMetadata(app, PeekHost.read(app, "A"), true)
        model.clear()

        assertNull(PeekHost.await(model.docInfo) { it == null })
        // MetadataPayload() and NavigationState() with their defaults are the empty states that
        // clear must restore.
        assertEquals(PeekViewModel.MetadataPayload(), settle())
        assertEquals(PeekViewModel.NavigationState(), model.navigationState.value)
    }

    @Test
    fun metadataSheetFollowsToggle() {
        model.toggleMetadataSheet(false)
        // The condition holds at once, so await never idles the looper, and the toggle must set
        // the value synchronously.
        assertEquals(false, PeekHost.await(model.metadataSheetExpanded) { true })
        model.toggleMetadataSheet(true)
        assertEquals(true, PeekHost.await(model.metadataSheetExpanded) { true })
    }
}
