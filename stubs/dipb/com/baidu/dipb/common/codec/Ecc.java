/* Stand-in for the device-pairing crypto library (com.baidu.dipb.common.codec), built on the JDK's AES and EC. */
package com.baidu.dipb.common.codec;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

/** An EC key pair (P-256) for agreeing a shared key with a device. */
public class Ecc {
    /** The public key, X.509-encoded. */
    public byte[] publicKey;
    /** The private key, PKCS#8-encoded. */
    public byte[] privateKey;
    private PrivateKey key;

    public static Ecc generateKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair pair = generator.generateKeyPair();
            Ecc ecc = new Ecc();
            ecc.publicKey = pair.getPublic().getEncoded();
            ecc.key = pair.getPrivate();
            ecc.privateKey = ecc.key.getEncoded();
            return ecc;
        } catch (Exception e) {
            throw new IllegalStateException("EC keys unavailable", e);
        }
    }

    /** The ECDH shared secret with the peer's X.509-encoded public key. */
    public byte[] ecdhExchange(byte[] peerPublicKey) {
        try {
            PublicKey peer = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(peerPublicKey));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(key);
            agreement.doPhase(peer, true);
            return agreement.generateSecret();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad peer key", e);
        }
    }
}
