/* Stand-in for the camera capture widget's result listener g9.TypeListener (the capture button row of the
 * open-source JCameraView under a renamed package, absent from the first commit): told whether the user
 * threw the taken picture away (cancel) or kept it (confirm). */
package g9;

public interface TypeListener {
    void cancel();

    void confirm();
}
