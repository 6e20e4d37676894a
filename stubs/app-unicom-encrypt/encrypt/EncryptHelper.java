/* Stand-in for the app's carrier (Unicom) message encryption encrypt.EncryptHelper (package absent from the first
 * commit): the carrier's key is not in this tree, so encrypt refuses every message (the React module then answers an
 * empty text). */
package encrypt;

import java.security.GeneralSecurityException;

public final class EncryptHelper {

    private EncryptHelper() {
    }

    public static String encrypt(String message, String fileName) throws GeneralSecurityException {
        throw new GeneralSecurityException("no carrier key for " + fileName);
    }
}
