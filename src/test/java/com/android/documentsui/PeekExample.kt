package com.android.documentsui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.android.documentsui.peek.PeekViewModel
import com.android.window.flags.Flags
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Plays the peek screen: shows the file -Dpeek.file (a path below the folder -Dpeek.folder) with
 * the summary -Dpeek.summary, if any, and prints what the model publishes, then the window flag.
 */
@RunWith(RobolectricTestRunner::class)
class PeekExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        PeekHost.serve(app, File(System.getProperty("peek.folder")))
        val doc = PeekHost.read(app, System.getProperty("peek.file"))
        val model = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
            .get(PeekViewModel::class.java)
        model.setDocInfoAndLoadMetadata(app, doc, true, System.getProperty("peek.summary"))
        val metadata = PeekHost.await(model.metadata) { it?.base != null }
        (metadata?.base.orEmpty() + metadata?.debugFields.orEmpty()).forEach { (key, value) ->
            println("$key: $value")
        }
        println("enforce_strict_uri_verification_for_drag: " +
            Flags.enforceStrictUriVerificationForDrag())
    }
}
