/*
 * Builds a log message about the database directory, chosen by kind, only when it is invoked.
 */
package app.cursor.loader

class DatabaseMessageSupplier(
    val helper: RefContentDbHelper,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(kind) {
            0 ->  helper.DB_PATH.absolutePath
            1 -> "copyFromZipFile FileHelper.clearDirectory - ${helper.DB_PATH}"
            // Kinds 2 and 3 also list the directory's file names, and any kind other than 0, 1 or
            // 2 takes the else branch.
            2 -> "needInstallOrUpgradeBase not find file:${helper.DB_PATH}/${RefContentDbHelper.getBaseDbName()} all files: ${RefContentDbHelper.listFileNames(helper, helper.DB_PATH)}"
            else -> "needInstallOrUpgradeFts not find file:${helper.DB_PATH}/${RefContentDbHelper.getFtsDbName()} all files: ${RefContentDbHelper.listFileNames(helper, helper.DB_PATH)}"
        }
    }
}
