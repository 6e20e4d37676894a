/*
 * Callback receiving a boolean running flag through onStatusChanged.
 */
package app.devsupport;

public interface PackagerStatusListener {

  public void onStatusChanged(boolean running);
}
