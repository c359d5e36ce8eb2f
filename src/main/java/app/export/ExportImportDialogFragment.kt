package app.export

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.config.SearchUtils
import app.cursor.loader.ExportType
import app.cursor.loader.RefContentDbHelper
import app.mainscreen.ExportListener
import java.io.File
import kotlinx.coroutines.Job
import ui.dialogs.ErrorNotifier

/**
 * Exports the chosen user list as a file of entry ids in the app's files folder (and offers it to
 * share), or imports that file back into the list.
 */
class ExportImportDialogFragment : DialogFragment() {
    var exportType: ExportType = ExportType.HISTORY
    var listener: ExportListener? = null

    /** The import of a picked file that is running, if any. */
    var importJob: Job? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf("Export", "Import")) { _, which -> if (which == 0) export() else import() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    private fun file() = File(requireContext().filesDir, exportType.fileName)

    private fun helper() = SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper

    private fun export() {
        val context = requireContext()
        try {
            val ids = ArrayList<String>()
            helper().openBaseDatabase().query(exportType.selectIds).use { c ->
                while (c.moveToNext()) ids.add(c.getLong(0).toString())
            }
            val text = ids.joinToString("\n")
            file().writeText(text)
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
        } catch (e: Exception) {
            ErrorNotifier.showError(context, e)
        }
    }

    private fun import() = import { file().takeIf { it.exists() }?.readLines() }

    /** Imports the entry ids of the picked file [uri], one a line. */
    fun import(uri: Uri) = import { requireContext().contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readLines() } }

    private fun import(readLines: () -> List<String>?) {
        val context = requireContext()
        try {
            val db = helper().openBaseDatabase()
            readLines()?.mapNotNull { it.trim().toLongOrNull() }?.forEach {
                db.execSQL(exportType.insertId, arrayOf<Any?>(it))
            }
            listener?.onImported()
        } catch (e: Exception) {
            ErrorNotifier.showError(context, e)
        }
    }
}
