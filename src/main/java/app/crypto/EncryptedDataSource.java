/*
 * Decrypts the bytes of a wrapped DataSource with AES in CBC mode, using the key and IV fixed at
 * construction. open builds and initializes a fresh cipher, wraps the upstream read in a
 * CipherInputStream and reports the length as unknown. read then pulls decrypted bytes from that
 * stream, and close drops the stream and closes upstream. Headers, URI and listeners go straight
 * to upstream.
 */
package app.crypto;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import ds0.u_2;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A data source that decrypts the upstream data with AES/CBC.
 */
public class EncryptedDataSource implements DataSource {
  public final DataSource upstream;
  public final byte[] key;
  public final byte[] iv;
  /**
   * Set by open and cleared by close; read dereferences it, so read only works between open and
   * close.
   */
  @Nullable public CipherInputStream cipherInputStream;

  /**
   * @param upstream The upstream {@link DataSource}.
   */
  public EncryptedDataSource(
          DataSource upstream, byte[] key, byte[] iv) {
    this.upstream = upstream;
    this.key = key;
    this.iv = iv;
  }

  @Override
  public final void addTransferListener(u_2 transferListener) {
    upstream.addTransferListener(transferListener);
  }

  @Override
  public final long open(DataSpec dataSpec) throws IOException {
    final Cipher cipher;
    try {
      cipher = createCipher();
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      // Checked crypto setup failures are rethrown unchecked, so they leave open as a
      // RuntimeException rather than an IOException.
      throw new RuntimeException(e);
    }
    SecretKeySpec secretSpec = new SecretKeySpec(key, "AES");
    IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
    try {
      cipher.init(Cipher.DECRYPT_MODE, secretSpec, ivParameterSpec);
    } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
      throw new RuntimeException(e);
    }
    ds0.i_2 specDataSource = new ds0.i_2(upstream, dataSpec);
    this.cipherInputStream = new CipherInputStream(specDataSource, cipher);
    specDataSource.e();
    // Length is unknown after decryption
    return -1L;
  }

  @Override
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    gs0.a_2.g(cipherInputStream);
    int resultLength = cipherInputStream.read(buffer, offset, length);
    // Any negative count from the cipher stream is reported as -1, the end-of-data marker callers
    // expect.
    return resultLength < 0 ? -1 : resultLength;
  }

  @Override
  public final Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  @Nullable
  public final Uri getUri() {
    return upstream.getUri();
  }

  public Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
    // Public and non-final, so a subclass may supply another transformation; open calls it each
    // time, so every open starts from a fresh cipher state.
    return Cipher.getInstance("AES/CBC/PKCS7Padding");
  }

  @Override
  public void close() throws IOException {
    // The null check makes a repeated close do nothing; upstream is closed only if an earlier open
    // got as far as creating the stream.
    if (cipherInputStream != null) {
      cipherInputStream = null;
      upstream.close();
    }
  }
}
