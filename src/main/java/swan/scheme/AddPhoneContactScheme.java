/*
 * Describes the addPhoneContact call in one JSON constant, with 34 named args and the
 * /setPhoneContact path. Its dispatch method lacks the _naSwan. prefix that the swan/v8
 * descriptors in this package carry.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

/**
 * The swan/webview classify value goes with the unprefixed method name in the descriptor below.
 */
@Scheme(classify = "swan/webview")
public class AddPhoneContactScheme {
    /**
     * Only action, cb and firstName have bare string types, while the other 31 args, from
     * photoFilePath through homeAddressPostalCode, carry a trailing =. The address args come in
     * three groups of five (plain, work and home), each with Country, State, City, Street and
     * PostalCode. The name, addPhoneContact, differs from the path segment, setPhoneContact. As a
     * static final String literal, the constant is inlined by the Java compiler into any class
     * that reads it, so edits reach those classes only when they are rebuilt.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"action\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"firstName\",\"value\":\"string\"},{\"name\":\"photoFilePath\",\"value\":\"string=\"},{\"name\":\"nickName\",\"value\":\"string=\"},{\"name\":\"lastName\",\"value\":\"string=\"},{\"name\":\"middleName\",\"value\":\"string=\"},{\"name\":\"remark\",\"value\":\"string=\"},{\"name\":\"mobilePhoneNumber\",\"value\":\"string=\"},{\"name\":\"weChatNumber\",\"value\":\"string=\"},{\"name\":\"addressCountry\",\"value\":\"string=\"},{\"name\":\"addressState\",\"value\":\"string=\"},{\"name\":\"addressCity\",\"value\":\"string=\"},{\"name\":\"addressStreet\",\"value\":\"string=\"},{\"name\":\"addressPostalCode\",\"value\":\"string=\"},{\"name\":\"organization\",\"value\":\"string=\"},{\"name\":\"title\",\"value\":\"string=\"},{\"name\":\"workFaxNumber\",\"value\":\"string=\"},{\"name\":\"workPhoneNumber\",\"value\":\"string=\"},{\"name\":\"hostNumber\",\"value\":\"string=\"},{\"name\":\"email\",\"value\":\"string=\"},{\"name\":\"url\",\"value\":\"string=\"},{\"name\":\"workAddressCountry\",\"value\":\"string=\"},{\"name\":\"workAddressState\",\"value\":\"string=\"},{\"name\":\"workAddressCity\",\"value\":\"string=\"},{\"name\":\"workAddressStreet\",\"value\":\"string=\"},{\"name\":\"workAddressPostalCode\",\"value\":\"string=\"},{\"name\":\"homeFaxNumber\",\"value\":\"string=\"},{\"name\":\"homePhoneNumber\",\"value\":\"string=\"},{\"name\":\"homeAddressCountry\",\"value\":\"string=\"},{\"name\":\"homeAddressState\",\"value\":\"string=\"},{\"name\":\"homeAddressCity\",\"value\":\"string=\"},{\"name\":\"homeAddressStreet\",\"value\":\"string=\"},{\"name\":\"homeAddressPostalCode\",\"value\":\"string=\"}],\"path\":\"/setPhoneContact\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"addPhoneContact\",\"invoke\":\"swan.method.url\"}";
}
