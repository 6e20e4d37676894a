/* Stand-in for the app's client context supplier clientcontext.ClientContextSupplier (package absent from the first
 * commit): what builds a device module's state payload each time the speech service asks for the client context
 * (the phone-call module reports the SIM and permission state through it). */
package clientcontext;

import com.baidu.duer.dcs.util.message.Payload;

public interface ClientContextSupplier {
    Payload buildClientContextPayload();
}
