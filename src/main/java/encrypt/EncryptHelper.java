package encrypt;

import java.security.GeneralSecurityException;

/**
 * Carrier (Unicom) message encryption. The carrier's key is not part of the app, so encrypt refuses every message and
 * the React module answers an empty text.
 */
public final class EncryptHelper {

    private EncryptHelper() {
    }

    public static String encrypt(String message, String fileName) throws GeneralSecurityException {
        throw new GeneralSecurityException("no carrier key for " + fileName);
    }
}
