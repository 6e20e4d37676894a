package app.binding;

import butterknife.Unbinder;

/** ButterKnife Runtime init. */
public final class ButterKnifeInit {
  static {
    // Reading Unbinder.EMPTY makes the Unbinder class load along with this class.
    Unbinder unbinder = Unbinder.EMPTY;
  }

  /**
   * Calling this runs the static block above, which happens only once.
   */
  public static void init() {
    // Nothing to do.
  }
}
