/*
 * A single-choice dialog drives both directions for the list named by exportType, which supplies
 * the file name and the select and insert SQL. Export runs at once on the tapped choice. Import
 * first opens the document picker, whose result CallbackDispatcher task 1 receives. Every path
 * that finishes dismisses the dialog, including one that fails with an error shown to the user.
 */
package app.export

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.config.SearchUtils
import app.dispatch.CallbackDispatcher
import app.cursor.loader.ExportType
import app.cursor.loader.RefContentDbHelper
import app.mainscreen.ExportListener
import java.io.File
import kotlinx.coroutines.Job
import ui.dialogs.ErrorNotifier

/**
 * Exports the chosen user list as a file of entry ids in the app's files folder (and offers it to
 * share), or imports a file of entry ids that the user picks into the list.
 */
class ExportImportDialogFragment : DialogFragment() {
    var exportType: ExportType = ExportType.HISTORY
    /**
     * Called after an import that threw no exception, even one that inserted nothing.
     */
    var listener: ExportListener? = null

    /** The import of a picked file that is running, if any. */
    var importJob: Job? = null

    private val dispatcher = CallbackDispatcher(this, 1)
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { dispatcher.onActivityResult(it) }

    // A choice does not close the dialog: it stays until the picked file is imported.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(arrayOf("Export", "Import"), -1) { _, which ->
                if (which == 0) export() else picker.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("text/plain"))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    private fun file() = File(requireContext().filesDir, exportType.fileName)

    private fun helper() = SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper

    private fun export() {
        val context = requireContext()
        try {
            val ids = ArrayList<String>()
            // Column 0 of each row is read as a number, so ids 12 and 40 become the text "12\n40"
            // with no trailing newline.
            helper().openBaseDatabase().query(exportType.selectIds).use { c ->
                while (c.moveToNext()) ids.add(c.getLong(0).toString())
            }
            val text = ids.joinToString("\n")
            file().writeText(text)
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
        } catch (e: Exception) {
            ErrorNotifier.showError(context, e)
        }
        // Runs after both success and failure, so the dialog never stays open after an export.
        dismiss()
    }

    /** A file was picked: the choices close while it is read. */
    fun prepareImport() {
        dialog?.hide()
    }

    /** The picked result named no file. */
    fun showError(message: String) {
        ErrorNotifier.showToast(requireContext(), message)
        dismiss()
    }

    /** Imports the entry ids of the picked file [uri], one a line. */
    fun import(uri: Uri) {
        val context = requireContext()
        try {
            val db = helper().openBaseDatabase()
            // Lines are trimmed and non-numbers are dropped, so " 7 ", "abc" and an empty line
            // give just 7. A null stream skips the inserts but still reaches onImported.
            context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readLines() }
                ?.mapNotNull { it.trim().toLongOrNull() }
                ?.forEach { db.execSQL(exportType.insertId, arrayOf<Any?>(it)) }
            listener?.onImported()
        } catch (e: Exception) {
            ErrorNotifier.showError(context, e)
        }
        dismiss()
    }
}
