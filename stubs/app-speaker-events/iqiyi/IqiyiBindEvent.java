/* Stand-in for the app's speaker events (packages iqiyi, models, absent from the first commit): IqiyiBindEvent tells
 * whether the video service account (iQIYI) is now bound to the speaker; the video tab's binding guide goes away once it is. */
package iqiyi;

public class IqiyiBindEvent {
    public final boolean value;

    public IqiyiBindEvent(boolean value) {
        this.value = value;
    }
}
