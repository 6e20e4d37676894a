/* Stand-in for the app's listener missedcall.MissedCallCountListener (package absent from the first commit): told the
 * number of missed calls once the contacts server answers. */
package missedcall;

public interface MissedCallCountListener {

    void onMissedCallCount(int count);
}
