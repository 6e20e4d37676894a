/*
 * Uploads a local file for a client and device, reporting through an optional listener.
 */
package app.upload

/** 文件上传 */
interface FileUploader {
    fun upload(bosType: Int, clientId: String, deviceId: String, filePath: String, listener: UploadListener?)
}
