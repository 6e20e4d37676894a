/* Stand-in for the app's speaker events (packages iqiyi, models, absent from the first commit): IqiyiLoginEvent tells
 * whether the video service account (iQIYI) is now logged in; the video tab's binding guide goes away once it is. */
package iqiyi;

public class IqiyiLoginEvent {
    public final boolean value;

    public IqiyiLoginEvent(boolean value) {
        this.value = value;
    }
}
