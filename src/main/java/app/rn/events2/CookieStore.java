/*
 * Maps each key to an int counter that addCookie sets to 0 and incrementCookie raises by one.
 * getCookieIndex returns its low 16 bits. Reading or incrementing a key that was never added
 * throws.
 */
package app.rn.events2;

import android.util.SparseIntArray;

/**
 * Keeps a short-integer counter ("cookie") per extended cookie key. Keys are truncated to
 * {@code int}.
 */
public class CookieStore {

  public final SparseIntArray cookies = new SparseIntArray();

  public short getCookieIndex(long extendedCookie) {
    // -1 marks an absent key, so no stored counter may equal -1.
    int cookie = cookies.get((int) extendedCookie, -1);
    if (cookie == -1) {
      throw new RuntimeException("Tried to get non-existent cookie");
    }
    // Counter 65536 yields 0 and 32768 yields -32768.
    return (short) (cookie & 0xffff);
  }

  public void incrementCookie(long extendedCookie) {
    int cookie = cookies.get((int) extendedCookie, -1);
    if (cookie == -1) {
      throw new RuntimeException("Tried to increment non-existent cookie");
    }
    cookies.put((int) extendedCookie, cookie + 1);
  }

  public void addCookie(long extendedCookie) {
    // Adding an existing key resets its counter to 0; keys 0 and 1L<<32 share one slot.
    cookies.put((int) extendedCookie, 0);
  }

  public boolean hasCookie(long extendedCookie) {
    return (cookies.get((int) extendedCookie, -1) != -1);
  }

  public void removeCookie(long extendedCookie) {
    cookies.delete((int) extendedCookie);
  }
}
