/*
 * Fixed log texts, one enum constant per step of export, retry, database close, zip and FTS copy,
 * install and lookup. Each constant is itself a () -> String, so it can be passed wherever a
 * message supplier of that type is expected, and calling it returns its stored text.
 */
package app.cursor.loader

enum class LogMessages(private val msg: String) : () -> String {
    EXPORT_DATA("exportData"),
    EXPORT_DATA_CURSOR("exportData getCursor"),
    EXPORT_DATA_FINISH("exportData finish"),
    EXPORT_DATA_ERROR("exportData error"),
    HANDLE_EXCEPTION("handleException"),
    RETRY_QUERY("retryQuery"),
    RETRY_FAILED("Retry failed in retryQuery()"),
    CLOSE_DB_FAILED("Failed close database!"),
    CLOSE_FTS_FAILED("Failed close fts database!"),
    COPY_FTS_START("copyFTSFromZipFile(ProcessNotify) start"),
    COPY_FTS_FAILED("failed copy copyFTSFromZipFile(ProcessNotify)"),
    /**
     * This text, like the other two delete-failed texts, ends with a space, so whatever is joined
     * after it stays separated.
     */
    COPY_FTS_DELETE_FAILED("failed copy copyFTSFromZipFile(ProcessNotify) delete file "),
    COPY_FTS_CLOSE_ALL("end copyFTSFromZipFile(ProcessNotify) close all"),
    COPY_FTS_END("end copyFTSFromZipFile(ProcessNotify)"),
    COPY_ZIP_FAILED("failed copy copyFromZipFile"),
    COPY_ZIP_DELETE_FAILED("failed copy copyFromZipFile delete file "),
    DELETE_OLD_DB_NOT_DELETED("deleteOldDatabase is not delete"),
    DELETE_OLD_DB_ERROR("error delete oldDb"),
    GET_FAVORITES_BY_NAME("getAllFavoritesByName"),
    GET_SOUNDEX("getSoundex()"),
    VERS_PREV1_EXISTS("isVersPrev1DatabaseExists"),
    DATABASE_EXISTS("isDatabaseExists"),
    CREATE_FTS("create fts"),
    INIT_FTS_END("end initFTS"),
    INSTALL_FTS_COPY_FAILED("failed copy installOrUpgradeFts"),
    INSTALL_FTS_DELETE_FAILED("failed copy installOrUpgradeFts delete file "),
    INSTALL_FTS_CLOSE_ALL("end installOrUpgradeFts close all"),
    INSTALL_FTS_END("end installOrUpgradeFts"),
    INSTALL_FTS("installOrUpgradeFts"),
    OPEN_DB_CLOSE_FAILED("openDataBase()  m_database?.close() failed")
    ;

    /**
     * Returns the stored text unchanged, so COPY_FTS_END() yields the same string on every call.
     */
    override operator fun invoke(): String = msg
}
