/*
 * Computes a file's MD5 hex digest and its byte size from a path string. Both methods return a
 * fallback (empty string or 0) instead of throwing when the file is absent, is not a regular file,
 * or an I/O error occurs.
 */
package app.file

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.nio.channels.FileChannel
import java.security.MessageDigest
import logging.Logger

class FileHelper {

    companion object {

        /**
         * Streams the file through the digest in 1024-byte chunks, so memory use stays constant
         * whatever the file size. A null path throws at the `!!`, before any check runs.
         */
        fun md5Of(filePath: String?): String {
            val file = File(filePath!!)

            // Missing paths and directories yield an empty string, the same value returned on a
            // read or algorithm failure.
            if (!file.exists() || !file.isFile) {
                return ""
            }

            val buffer = ByteArray(1024)
            var length: Int
            val digest: MessageDigest

            try {
                digest = MessageDigest.getInstance("MD5")
                FileInputStream(file).use { fileInputStream ->
                    length = fileInputStream.read(buffer, 0, 1024)

                    while (length != -1) {
                        digest.update(buffer, 0, length)
                        length = fileInputStream.read(buffer, 0, 1024)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }

            // The signum 1 makes the digest bytes read as a positive number. toString(16) adds no
            // zero padding, so a digest whose high bytes are zero gives fewer than 32 hex digits.
            val bigInt = BigInteger(1, digest.digest())
            return bigInt.toString(16)
        }

        /**
         * Reads the size through the stream's FileChannel and returns 0 when the path is not an
         * existing regular file or opening or sizing fails. A null path throws at the `!!`,
         * because NullPointerException is not among the caught exceptions.
         */
        fun getFileSize(filePath: String?): Long {
            var fileChannel: FileChannel? = null
            var size: Long = 0
            try {
                val file = File(filePath!!)
                if (file.exists() && file.isFile) {
                    val fileInputStream = FileInputStream(file)
                    fileChannel = fileInputStream.channel
                    size = fileChannel!!.size()
                } else {
                    Logger.tag("getFileSize").log("file doesn't exist or is not a file")
                    // This early return still runs the finally block, but there fileChannel is
                    // still null, so nothing is closed.
                    return size
                }
            } catch (e: FileNotFoundException) {
                Logger.tag("getFileSize").log(e.message ?: "")
            } catch (e: IOException) {
                Logger.tag("getFileSize").log(e.message ?: "")
            } finally {
                // The channel is closed on every path after it was opened, and a failure to close
                // is only logged, so the size already read is still returned.
                if (null != fileChannel) {
                    try {
                        fileChannel!!.close()
                    } catch (e: IOException) {
                        Logger.tag("getFileSize").log(e.message ?: "")
                    }
                }
            }
            return size
        }
    }
}
