/*
 * Declares subscribeService for swan/v8, naming _naSwan._naSubscription.subscribeService with
 * jsonString invocation. templateId, subscribeId and cb are bare strings, and only type carries a
 * trailing =.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class SubscribeServiceScheme2 {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"templateId\",\"value\":\"string\"},{\"name\":\"subscribeId\",\"value\":\"string\"},{\"name\":\"type\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/subscription/subscribeService\",\"method\":\"_naSwan._naSubscription.subscribeService\",\"authority\":\"swanAPI\",\"name\":\"subscribeService\",\"invoke\":\"swan.method.jsonString\"}";
}
