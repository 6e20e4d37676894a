/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the mesh key derivations (s1, k2, k3) over AES-CMAC, as the mesh
 * profile defines them. */
package no.nordicsemi.android.mesh.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecureUtils {
    /** The k2 input P for the master security credentials. */
    public static final byte[] K2_MASTER_INPUT = {0x00};

    private static final byte[] SMK2 = "smk2".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SMK3 = "smk3".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] ID64 = "id64".getBytes(StandardCharsets.US_ASCII);

    private SecureUtils() {
    }

    /** The NID, encryption key and privacy key k2 derives from a network key. */
    public static final class K2Output {
        private final byte nid;
        private final byte[] encryptionKey;
        private final byte[] privacyKey;

        K2Output(byte nid, byte[] encryptionKey, byte[] privacyKey) {
            this.nid = nid;
            this.encryptionKey = encryptionKey;
            this.privacyKey = privacyKey;
        }

        public byte getNid() {
            return nid;
        }

        public byte[] getEncryptionKey() {
            return encryptionKey;
        }

        public byte[] getPrivacyKey() {
            return privacyKey;
        }
    }

    public static K2Output calculateK2(byte[] n, byte[] p) {
        byte[] t = calculateCmac(n, calculateSalt(SMK2));
        byte[] t1 = calculateCmac(concat(p, new byte[]{0x01}), t);
        byte[] t2 = calculateCmac(concat(t1, p, new byte[]{0x02}), t);
        byte[] t3 = calculateCmac(concat(t2, p, new byte[]{0x03}), t);
        return new K2Output((byte) (t1[15] & 0x7F), t2, t3);
    }

    /** k3: the 8-byte network id of a network key. */
    public static byte[] calculateK3(byte[] n) {
        byte[] t = calculateCmac(n, calculateSalt(SMK3));
        byte[] out = calculateCmac(concat(ID64, new byte[]{0x01}), t);
        return Arrays.copyOfRange(out, 8, 16);
    }

    /** s1: AES-CMAC of the text under the zero key. */
    public static byte[] calculateSalt(byte[] data) {
        return calculateCmac(data, new byte[16]);
    }

    /** AES-CMAC (RFC 4493) of the data under the 16-byte key. */
    public static byte[] calculateCmac(byte[] data, byte[] key) {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] k1 = subkey(aes.doFinal(new byte[16]));
            byte[] k2 = subkey(k1);
            int blocks = Math.max(1, (data.length + 15) / 16);
            boolean complete = data.length > 0 && data.length % 16 == 0;
            byte[] last = new byte[16];
            int offset = (blocks - 1) * 16;
            if (complete) {
                for (int i = 0; i < 16; i++) last[i] = (byte) (data[offset + i] ^ k1[i]);
            } else {
                int rest = data.length - offset;
                for (int i = 0; i < 16; i++) {
                    byte b = i < rest ? data[offset + i] : (i == rest ? (byte) 0x80 : 0);
                    last[i] = (byte) (b ^ k2[i]);
                }
            }
            byte[] x = new byte[16];
            for (int block = 0; block < blocks - 1; block++) {
                for (int i = 0; i < 16; i++) x[i] ^= data[block * 16 + i];
                x = aes.doFinal(x);
            }
            for (int i = 0; i < 16; i++) x[i] ^= last[i];
            return aes.doFinal(x);
        } catch (Exception e) {
            throw new IllegalStateException("AES-CMAC failed", e);
        }
    }

    private static byte[] subkey(byte[] l) {
        byte[] k = new byte[16];
        for (int i = 0; i < 16; i++) {
            k[i] = (byte) ((l[i] << 1) | (i < 15 ? (l[i + 1] & 0xFF) >>> 7 : 0));
        }
        if ((l[0] & 0x80) != 0) k[15] ^= (byte) 0x87;
        return k;
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] out = new byte[n];
        int i = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, i, p.length);
            i += p.length;
        }
        return out;
    }
}
