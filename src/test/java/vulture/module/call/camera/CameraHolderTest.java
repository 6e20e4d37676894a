package vulture.module.call.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * The legacy camera holder as the call screen drives it: a switch while the user's video is off
 * (the camera released) only picks the other camera for the next open, and its callback still
 * runs, so the screen's switch button comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraHolderTest {

    @Test
    public void switchAfterReleaseLeavesTheCameraClosed() throws InterruptedException {
        CameraHolder holder = new CameraHolder(RuntimeEnvironment.getApplication());
        holder.requestCamera();
        switchAndWait(holder);
        int heldId = holder.getCameraId();
        assertEquals(heldId, ShadowCamera.getLastOpenedCameraId());

        holder.releaseCamera();
        switchAndWait(holder);

        assertNotEquals("the next open takes the other camera", heldId, holder.getCameraId());
        assertEquals("no camera opens while nobody holds it", heldId,
                ShadowCamera.getLastOpenedCameraId());
    }

    private static void switchAndWait(CameraHolder holder) throws InterruptedException {
        CountDownLatch opened = new CountDownLatch(1);
        holder.switchCamera(opened::countDown);
        assertTrue("switch callback", opened.await(5, TimeUnit.SECONDS));
    }
}
