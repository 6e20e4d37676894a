/*
 * Declares shareFile for swan/v8, naming _naSwan._naFile.shareFile directly with jsonString
 * invocation, and taking filePath and cb strings.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class ShareFileScheme2 {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"filePath\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/shareFile\",\"method\":\"_naSwan._naFile.shareFile\",\"authority\":\"swanAPI\",\"name\":\"shareFile\",\"invoke\":\"swan.method.jsonString\"}";
}
