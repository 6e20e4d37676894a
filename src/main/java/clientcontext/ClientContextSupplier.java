package clientcontext;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Builds a device module's state payload each time the speech service asks for the client context (the phone-call
 * module reports the SIM and permission state through it).
 */
public interface ClientContextSupplier {
    Payload buildClientContextPayload();
}
