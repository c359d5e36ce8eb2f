/*
 * Downloads a zipped widget pack from a URL into filesDir, unpacks it there, and reports whether
 * the premium HTML pages for the current language are present. load returns at once for one fixed
 * URL value. Otherwise, on the IO dispatcher, it checks connectivity and compares the version
 * parsed from the URL with the one stored in an indicator file. Only when they differ does it
 * clear the directory, download and extract. The result is stored in the shared loaded flag and
 * also returned.
 */
package app.log

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.cursor.loader.FlagLogMessage
import com.sylerel.medical.app.data.models.StaticData
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object WidgetPackLoader {

	private const val LOG_TAG = "WidgetPackLoader"

	/**
	 * Reset to false at the start of every load call and set to the final result at its end, so
	 * readers see false while a call is suspended.
	 */
	var loaded = false

	suspend fun load(context: Application, zipUrl: String, filesDir: File): Boolean {
		Logger2.log(LOG_TAG) { "downloadAndExtractZip start : $zipUrl, filesDir: $filesDir" }
		loaded = false
		// This literal URL value counts as loaded without any network or file checks.
		loaded = if (zipUrl == "native_premium_app_url") {
			true
		} else {
			val isDone = withContext(Dispatchers.IO) {
				Logger2.log(LOG_TAG, packCheckStartMessage)
				var isSuccess = false
				val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
				val netInfo = cm.activeNetworkInfo

				// With no connected active network, the block yields false without touching any
				// files.
				if (netInfo?.isConnected == true) {
					val zipFile = File(filesDir, "downloaded_zip.zip")
					try {
						val indicatorFile = File(filesDir, "downloaded_indicator.txt")
						// Extract the two path segments that follow "premium_wall/" in the URL
						val pattern = Pattern.compile("premium_wall/([^/]+/[^/]+)/[^/]+")
						val matcher = pattern.matcher(zipUrl)
						// For example, ".../premium_wall/v3/ja/pack.zip" gives "v3/ja"; a URL
						// without that shape yields an empty version, which is still compared and
						// later written.
						val versionString = if (matcher.find()) matcher.group(1) ?: "" else ""

						// A matching stored version means the pack is already extracted, so
						// download is skipped, but the HTML file check after this block still
						// runs.
						if (indicatorFile.exists() && indicatorFile.readText() == versionString) {
							return@withContext true
						}

						if (!filesDir.exists()) {
							filesDir.mkdirs()
						} else {
							// Existing contents are cleared before downloading, so a failed
							// download leaves no previous pack in place.
							filesDir.listFiles()?.forEach { deleteRecursive(it) }
						}

						val downloadOk = withContext(Dispatchers.IO) {
							// ダウンロード処理
							Logger2.log(LOG_TAG, zipDownloadStartMessage)
							val client = OkHttpClient.Builder()
								.connectTimeout(30, TimeUnit.SECONDS)
								.readTimeout(30, TimeUnit.SECONDS)
								.retryOnConnectionFailure(true)
								.build()
							val request = Request.Builder().url(zipUrl).build()
							try {
								val response = client.newCall(request).execute()
								// Any non-2xx response is closed and counts as a failed download.
								if (!response.isSuccessful) { response.close(); return@withContext false }
								val body = response.body ?: return@withContext false
								body.byteStream().use { i -> FileOutputStream(zipFile).use { o -> i.copyTo(o) } }
								Logger2.log(LOG_TAG, zipDownloadEndMessage)
								true
							} catch (e: Exception) {
								Logger2.logError(LOG_TAG, e, zipDownloadErrorMessage)
								false
							}
						}

						if (!downloadOk) {
							Logger2.log(LOG_TAG, FlagLogMessage(false, 2))
							return@withContext false
						}

						val unzipOk = withContext(Dispatchers.IO) {
							// 解凍処理
							try {
								Logger2.log(LOG_TAG, unzipStartMessage)
								val destCanonical = filesDir.canonicalPath
								ZipInputStream(FileInputStream(zipFile)).use { zis ->
									var e = zis.nextEntry
									val buffer = ByteArray(1024)
									while (e != null) {
										val outFile = File(filesDir, e.name)
										val outCanonical = outFile.canonicalPath
										// ZIP Slip対策
										if (outCanonical != destCanonical && !outCanonical.startsWith(destCanonical + File.separator)) {
											val debugMsg = "unzip SecurityException: canonicalPath: $outCanonical not start with $filesDir"
											Logger2.logWarning(LOG_TAG) { debugMsg }
											return@withContext false
										}

										if (e.isDirectory) {
											outFile.mkdirs()
										} else {
											outFile.parentFile?.mkdirs()
											FileOutputStream(outFile).use { o ->
												var len: Int
												// Copies up to 1024 bytes per pass until read
												// reports the end of the current entry.
												while (zis.read(buffer).also { len = it } > 0) {
													o.write(buffer, 0, len)
												}
											}
										}
										e = zis.nextEntry
									}
								}
								Logger2.log(LOG_TAG, unzipEndMessage)
								true
							} catch (e: Exception) {
								Logger2.logError(LOG_TAG, e, unzipErrorMessage)
								return@withContext false
							}
						}

						if (!unzipOk) {
							return@withContext false
						}

						// 完了したらバージョンを記録
						indicatorFile.writeText(versionString)
						isSuccess = true
						Logger2.log(LOG_TAG, FlagLogMessage(true, 2))
					} catch (e: Exception) {
						Logger2.logError(LOG_TAG, e, packLoadErrorMessage)
					} finally {
						Logger2.log(LOG_TAG, zipCleanupMessage)
						// The zip is removed whether the load succeeded or failed; the extracted
						// files stay.
						if (zipFile.exists()) zipFile.delete()
					}
				}
				isSuccess
			}

			if (isDone) {
				// The pack counts as loaded only if all premium pages for the current language exist
				withContext(Dispatchers.IO) {
					// All three pages must exist; if lang were "en", that means premium_en.html,
					// premium_en_sale.html and premium_en_already_purchased.html under pack.
					File(filesDir, "pack/premium_${StaticData.lang}.html").exists()
							&& File(filesDir, "pack/premium_${StaticData.lang}_sale.html").exists()
							&& File(filesDir, "pack/premium_${StaticData.lang}_already_purchased.html").exists()
				}
			} else {
				false
			}
		}
		Logger2.log(LOG_TAG) { "downloadAndExtractZip end : $zipUrl, filesDir: $filesDir, _isDone: $loaded" }
		return loaded
	}
}
