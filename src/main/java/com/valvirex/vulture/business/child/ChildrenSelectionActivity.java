/*
 * Shows the faces registered for one device in a grid, lets the user switch each face's reference
 * state through a remote service, and adds new faces through a chain of sub-activities. The list
 * starts from the caller's extras and is refilled whenever a FaceMetaResponse arrives in
 * onMessage, which can follow the request made once the service is ready or a NOTIFY_FACE_CHANGE
 * event. mFaceList is the one list shared with the adapter and handed back to the caller through
 * setResult after every change. While a face is being added, faceDetectionIntent and tempFile
 * carry state between the picking, naming and detection steps, and releaseResource resets both.
 */
package com.valvirex.vulture.business.child;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.FaceMetaData;
import com.valvirex.android.rest.model.FaceMetaResponse;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.camera.CameraActivity;
import com.baidu.duer.superapp.rtc.page.camera.FaceDetectionActivity;
import com.valvirex.vulture.business.camera.FaceNameActivity;
import com.valvirex.vulture.business.camera.ImagePickingWayActivity;
import com.valvirex.vulture.business.camera.NoFaceActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.view.CustomLinearLayout;
import com.valvirex.vulture.view.ExpandGridView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvovik.call.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Children add Activity.
 */
public class ChildrenSelectionActivity extends BaseMobileActivity implements ChildrenSelectionAdapter.ActionClickListener {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("ChildrenSelectionActivity");

    private static final String PHOTO_FILE_NAME = "temp_nemo_avatar_photo.jpg";

    /**
     * Request code for the gallery route in fromGallery; onActivityResult matches it to read the
     * picked path.
     */
    public static final int REQUST_CODE = 10000;

    public static final int RESULT_CODE = 1;

    private ExpandGridView gridview;

    private ChildrenSelectionAdapter adapter;

    private View actionBar;

    private View contentView;

    private View emptyTipsView;

    private View addFaceButton;

    /**
     * Device id from the KEY_DEVICE_ID extra, 0 when absent; used in every service call and by the
     * adapter to build picture URIs.
     */
    private long mNemoId;

    public static final String KEY_DEVICE_ID = "key_device_id";

    public static final String KEY_DEVICE = "key_device";

    public static final String KEY_USERS = "key_users";

    private IServiceAIDL mService;

    private RelativeLayout mainFrame;

    /**
     * Passed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<FaceMetaData> mFaceList;

    /**
     * Camera output file, set only when external storage is mounted; releaseResource deletes it.
     */
    private File tempFile;

    private UserProfile loginUser = null;

    /**
     * Null between flows; created when a photo arrives with no name yet, gains a user_id extra
     * after naming, and that extra tells didFinishPickingPhoto to skip naming on a retry.
     */
    private Intent faceDetectionIntent;

    private CustomLinearLayout customLinearLayout;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_family_selection);
        EventBus.getDefault().register(this);
        mNemoId = getIntent().getLongExtra(KEY_DEVICE_ID, 0);
        // When the caller passed a list, that same object is used and a stat with its size is
        // posted; otherwise an empty list is used.
        ArrayList<FaceMetaData> localObject = getIntent().getParcelableArrayListExtra(KEY_USERS);
        if (localObject != null) {
            this.mFaceList = localObject;
            EventBus.getDefault().post(new StatEvent("app_child_protection_count", new String[]{String.valueOf
                    (mFaceList.size())}));
        } else {
            this.mFaceList = new ArrayList();
        }
        // The scroll container's outer layout is added to main_view, and the list and action bar
        // are inflated into the container below.
        customLinearLayout = new CustomLinearLayout(this);
        customLinearLayout.getScrollView().setVerticalScrollBarEnabled(false);
        mainFrame = ((RelativeLayout) findViewById(R.id.main_view));
        mainFrame.addView(customLinearLayout.getOutSideLinearLayout());

        emptyTipsView = findViewById(R.id.empty_tips);
        // With attachToRoot true, inflate returns customLinearLayout itself, so contentView and
        // actionBar both refer to that container and their findViewById calls search everything
        // inflated into it.
        contentView = getLayoutInflater().inflate(R.layout.family_selection_list, customLinearLayout, true);
        gridview = (ExpandGridView) contentView.findViewById(R.id.gridview);

        actionBar = getLayoutInflater().inflate(R.layout.family_selection_action_bar, customLinearLayout, true);
        addFaceButton = actionBar.findViewById(R.id.add_face);
        actionBar.findViewById(R.id.nemo_member_add_title).setVisibility(View.INVISIBLE);
        // True makes the adapter mark faces that are not enabled.
        adapter = new ChildrenSelectionAdapter(this, mNemoId, true);
        adapter.setActionClickListener(this);
        gridview.setAdapter(adapter);
        // Shows the extras' list at once, before any service data arrives.
        this.updateFaceList();

        addFaceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Scrolls to the bottom before opening the source chooser under request 4.
                ScrollView scrollView = customLinearLayout.getScrollView();
                scrollView.scrollTo(0, scrollView.getBottom());
                Intent localIntent = new Intent(ChildrenSelectionActivity.this,
                        ImagePickingWayActivity.class);
                startActivityForResult(localIntent, 4);
                overridePendingTransition(0, 0);
                // Fades the button out over 250 ms; the request-4 branch of onActivityResult sets
                // alpha back to 1 whatever the result.
                ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(paramView, "alpha", new float[]{1.0F,
                        0.0F});
                localObjectAnimator.setDuration(250L);
                localObjectAnimator.start();
                EventBus.getDefault().post(new StatIncreaseEvent("kidguard_click_add_face"));
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL paramISamService) {
        this.mService = paramISamService;
        try {
            this.loginUser = paramISamService.getLoginUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            this.mService.getFaceMeta(this.mNemoId, "kidguard");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaceClick(FaceMetaData face) {
        face.setEnabled(!face.isEnabled());
        adapter.updateListView(mFaceList);
        try {
            if (face.isEnabled()) {
                EventBus.getDefault().post(new StatIncreaseEvent("kidguard_referenceFace", 1));
                getAIDLService().referenceFace(mNemoId, "kidguard", face.getId());
            } else {
                EventBus.getDefault().post(new StatIncreaseEvent("kidguard_unreferenceFace", 1));
                getAIDLService().unreferenceFace(mNemoId, "kidguard", face.getId());
            }
        } catch (RemoteException e) {
            face.setEnabled(!face.isEnabled());
            adapter.updateListView(mFaceList);
        }
        updateResultData();
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Only message code 6024 carrying a FaceMetaResponse is handled; a response with null data
        // leaves the list untouched.
        if (msg.what == 6024 && msg.obj instanceof FaceMetaResponse) {
            FaceMetaResponse metaResponse = (FaceMetaResponse) msg.obj;
            if (metaResponse.getData() != null) {
                // Cleared and refilled rather than reassigned, so the adapter keeps showing the
                // same list object.
                this.mFaceList.clear();
                List localList = metaResponse.getData();
                Iterator localIterator = localList.iterator();
                while (localIterator.hasNext()) {
                    FaceMetaData localFaceMeta = (FaceMetaData) localIterator.next();
                    LOGGER.info("BS_GET_FACE_META#FaceMetaData=" + localFaceMeta);
                    this.mFaceList.add(localFaceMeta);
                }
                this.updateFaceList();
            }
        }
    }

    /**
     * Empty list shows the tips and hides the grid and the hint below; a non-empty one does the
     * reverse. The adapter is refreshed in both cases.
     */
    private void updateFaceList() {
        int faceListSize = this.mFaceList.size();
        if (faceListSize == 0) {
            emptyTipsView.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.face_list).setVisibility(View.INVISIBLE);
            actionBar.findViewById(R.id.tv_try_below).setVisibility(View.INVISIBLE);
        } else {
            emptyTipsView.setVisibility(View.GONE);
            contentView.findViewById(R.id.face_list).setVisibility(View.VISIBLE);
            actionBar.findViewById(R.id.tv_try_below).setVisibility(View.VISIBLE);
        }
        adapter.updateListView(mFaceList);
    }

    /**
     * Opens the photo picker route with directReturn; its result comes back under REQUST_CODE with
     * the path in "singleResult".
     */
    private void fromGallery() {
        ARouter.getInstance().build("/album/PhoneSelectActivity")
                .withBoolean("directReturn", true)
                .navigation(ChildrenSelectionActivity.this, REQUST_CODE);
    }

    /**
     * Only when storage is mounted is tempFile set and passed as the "output" extra; otherwise the
     * camera starts without it and tempFile keeps its previous value. Results come back under
     * request 1.
     */
    private void fromCamera() {
        Intent cameraIntent = new Intent(ChildrenSelectionActivity.this, CameraActivity.class);
        if (hasSdcard()) {
            this.tempFile = new File(Environment.getExternalStorageDirectory(), "temp_nemo_avatar_photo.jpg");
            cameraIntent.putExtra("output", Uri.fromFile(this.tempFile));
        }
        startActivityForResult(cameraIntent, 1);
    }

    private boolean hasSdcard() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Flow: 4 chooses the source, then 1 or REQUST_CODE supplies a photo.
        // didFinishPickingPhoto leads to 6 (name) and then 5 (detection). If no face is found, 7
        // sends the user back to pick again.
        if (requestCode == REQUST_CODE) {
            // The gallery path is passed on as a String; any other result ends the flow.
            if (resultCode == RESULT_OK) {
                didFinishPickingPhoto(data.getStringExtra("singleResult"), "type_gallery");
            } else {
                releaseResource();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Storage and tempFile are checked again, since a camera started without storage
                // left tempFile unset.
                if ((!hasSdcard()) || (this.tempFile == null) || (Uri.fromFile(this.tempFile) == null)) {
                    AlertUtil.toastText(R.string.sdcard_not_found);
                    releaseResource();
                } else {
                    didFinishPickingPhoto(Uri.fromFile(this.tempFile), "type_camera");
                }
            } else {
                releaseResource();
            }
        } else if (requestCode == 4) {
            addFaceButton.setAlpha(1.0F);
            if (resultCode == RESULT_OK) {
                // PICKING_WAY 1 means camera; any other value, including the -1 default, means
                // gallery.
                int i = data.getIntExtra("PICKING_WAY", -1);
                if (i == 1) {
                    fromCamera();
                    EventBus.getDefault().post(new StatIncreaseEvent("kidguard_choose_camera"));
                } else {
                    fromGallery();
                    EventBus.getDefault().post(new StatIncreaseEvent("kidguard_choose_album"));
                }
            }
        } else if (requestCode == 6) {
            // The entered name becomes the user_id extra, which later lets a retry skip the naming
            // step.
            if ((resultCode == RESULT_OK) && (faceDetectionIntent != null)) {
                String name = data.getStringExtra("name");
                faceDetectionIntent.putExtra("user_id", name);
                faceDetectionIntent.putExtra("nemo_id", mNemoId);
                faceDetectionIntent.putExtra("face_origin", "kidguard");
                startActivityForResult(faceDetectionIntent, 5);
            } else {
                releaseResource();
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                FaceMetaData meta = data.getParcelableExtra("faceMeta");
                // No metadata or no display name counts as no face found; NoFaceActivity gets the
                // same type so reselectPhoto reuses that source.
                if ((meta == null) || (meta.getDisplayName() == null)) {
                    Intent newFaceNameIntent = new Intent(this, NoFaceActivity.class);
                    newFaceNameIntent.setType(faceDetectionIntent.getType());
                    startActivityForResult(newFaceNameIntent, 7);
                } else {
                    if ("type_camera".equals(faceDetectionIntent.getType())) {
                        EventBus.getDefault().post(new StatIncreaseEvent("kidguard_add_face_from_camera"));
                    } else {
                        EventBus.getDefault().post(new StatIncreaseEvent("kidguard_add_face_from_album"));
                    }
                    EventBus.getDefault().post(new StatEvent("app_face_detect_source", new String[]{"child_protection"}));
                    // On success the face is appended, shown and returned to the caller, then the
                    // flow state is reset.
                    mFaceList.add(meta);
                    updateFaceList();
                    updateResultData();
                    releaseResource();
                }
            } else {
                // Cancelling detection reopens the same source instead of ending the flow.
                reselectPhoto();
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                reselectPhoto();
            } else {
                releaseResource();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Decides whether naming is still needed. Example: a first camera photo finds no user_id, so a
     * new detection intent holding the Uri is built and the name screen opens under request 6;
     * after a no-face retry the stored intent already has a user_id, so only the image is replaced
     * and detection starts under request 5. Camera photos travel as data Uri, gallery ones as the
     * key_image_path extra.
     */
    private void didFinishPickingPhoto(Object paramObject, String type) {
        int outOfDate = 0;
        if ((faceDetectionIntent != null) && (faceDetectionIntent.getStringExtra("user_id") != null)
                && (faceDetectionIntent.getStringExtra("user_id").length() > 0)) {
            outOfDate = 0;
        } else {
            outOfDate = 1;
        }
        if (outOfDate != 0) {
            faceDetectionIntent = new Intent(this, FaceDetectionActivity.class);
            if (type == "type_camera") {
                faceDetectionIntent.setDataAndType((Uri) paramObject, type);
            } else {
                faceDetectionIntent.setType(type);
                faceDetectionIntent.putExtra("key_image_path", paramObject.toString());
            }
            faceDetectionIntent.putExtra("key_action", "uploadFace");
            Intent localIntent = new Intent(ChildrenSelectionActivity.this, FaceNameActivity.class);
            localIntent.putStringArrayListExtra("name", getExistingFaceNames());
            startActivityForResult(localIntent, 6);
        } else if (faceDetectionIntent != null) {
            if (type == "type_camera") {
                faceDetectionIntent.setDataAndType((Uri) paramObject, type);
            } else {
                faceDetectionIntent.setType(type);
                faceDetectionIntent.putExtra("key_image_path", paramObject.toString());
            }
            startActivityForResult(faceDetectionIntent, 5);
        }
    }

    /**
     * Clearing the intent makes the next photo start again at naming; a failed delete is only
     * logged.
     */
    private void releaseResource() {
        this.faceDetectionIntent = null;
        if ((this.tempFile != null) && (!this.tempFile.delete())) {
            L.e("del file error");
        }
    }

    /**
     * Display names in list order, nulls included, passed to the name screen.
     */
    private ArrayList<String> getExistingFaceNames() {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = this.mFaceList.iterator();
        while (localIterator.hasNext()) {
            FaceMetaData localFaceMeta = (FaceMetaData) localIterator.next();
            localArrayList.add(localFaceMeta.getDisplayName());
        }
        return localArrayList;
    }

    /**
     * Expects faceDetectionIntent to be set; its type decides between camera and gallery.
     */
    private void reselectPhoto() {
        if ("type_camera".equals(this.faceDetectionIntent.getType())) {
            fromCamera();
        } else {
            fromGallery();
        }
    }

    /**
     * Makes the latest list, under KEY_USERS, the result the caller receives when this screen
     * finishes.
     */
    private void updateResultData() {
        Intent it = new Intent();
        it.putParcelableArrayListExtra(KEY_USERS, this.mFaceList);
        setResult(RESULT_OK, it);
    }

    /**
     * Runs on the main thread; NOTIFY_FACE_CHANGE triggers a fresh fetch only once the service is
     * known, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null) {
            return;
        }
        if ("NOTIFY_FACE_CHANGE".equals(event.getType())) {
            if (mService != null) {
                try {
                    mService.getFaceMeta(mNemoId, "kidguard");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
