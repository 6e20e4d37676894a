/* Stand-in for the OkHttp wrapper library's upload request (package request, absent from the first commit): the
 * upload builder net.jalvovia.HttpClient.upload() hands out. */
package request;

public class UploadRequest extends upload.UploadBuilder {
}
