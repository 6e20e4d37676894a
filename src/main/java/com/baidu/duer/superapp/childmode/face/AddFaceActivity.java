/*
 * Screen for adding one face to a device's face list. The user picks an image from the camera
 * capture screen or the album picker. The image is compressed with Luban and checked by FaceDetect
 * on an IO thread, then previewed on the main thread, and faceChecked is set once the preview
 * loads. On confirm, the name is validated and the compressed file is uploaded as multipart. The
 * returned URL is appended as a new PersonStructure to either the adult unlock list or the child
 * detect list through ChildProtectionHelper, and the settings reply in onSettingsUpdated closes
 * the dialog and opens FaceManageActivity. The image flow and the upload flow share avatarFile,
 * uploading and loadingDialog.
 */
package com.baidu.duer.superapp.childmode.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.childmode.ChildModeListener;
import com.baidu.duer.superapp.childmode.ChildProtectionHelper;
import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode;
import com.baidu.duer.superapp.childmode.dlp.bean.PersonStructure;
import com.baidu.duer.superapp.childmode.face.capture.activity.FaceCaptureActivity;
import com.baidu.duer.superapp.commonui.JalvozoLoadingDialog;
import com.baidu.duer.superapp.commonui.dialog.CommonBottomDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;
import com.baidu.duerface.FaceDetect;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import logging.Logger2;

import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import app.request.JsonRequest;

import top.zibin.luban.Luban;

import app.util5.CacheStore;
import app.util5.InputValidator;
import app.util5.SystemUtils;

/**
 * Function: 添加人脸
 **/
@Route(path = "/face/AddFaceActivity")
public class AddFaceActivity extends CommonTitleActivity implements ChildModeListener {
    public static final String TAG = "AddFaceActivity";
    /**
     * Request codes that onActivityResult uses to tell apart the camera capture, the album picker
     * and the no-face screen.
     */
    public static final int REQUEST_CAPTURE_FACE = 99;
    public static final int REQUEST_ALBUM = 33;
    public static final int REQUEST_NO_FACE = 66;
    // jalvozo loading dialog
    public JalvozoLoadingDialog loadingDialog;
    public View avatarShadow;
    public ImageView avatarImage;
    public TextView avatarTips;
    public EditText nameInput;
    public TextView confirmButton;
    public TextView statusText;

    /**
     * Compressed image to upload. It is written on an IO thread in compressAndDetect and read on
     * the main thread in showFacePreview and uploadAvatar. It is null until a compression
     * succeeds, and it is set back to null when compression fails or the no-face screen returns
     * OK.
     */
    public volatile File avatarFile;
    /**
     * Chooses the target list: "from_face_adult" means the unlock person list and
     * "from_face_child" means the child detect list; any other value from the "from" extra matches
     * neither branch in the upload and reply handlers.
     */
    public String fromSource = "from_face_adult";
    /**
     * Set only once Glide has shown an image that passed face detection. It is cleared when
     * a chosen image has no face, and validateName refuses to confirm while it is false.
     */
    public boolean faceChecked;

    /**
     * Taken from the intent extras; these pick which device's lists are read and written, and
     * onSettingsUpdated ignores replies for any other pair.
     */
    public String clientId;
    public String deviceId;
    /**
     * True from the confirm tap until an upload callback runs on mHandler, so further taps start
     * no second request while one is in flight.
     */
    public boolean uploading;
    /**
     * Holds the compression and detection stream from the most recent image pick so onDestroy can
     * dispose it.
     */
    public Disposable subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            clientId = getIntent().getStringExtra("clientId");
            deviceId = getIntent().getStringExtra("deviceId");
        }

        setContentView(R.layout.childmode_add_face_activity);
        // With no "from" extra, the adult default set in the field stays.
        String fromIntent = getIntent().getStringExtra("from");
        if (fromIntent != null) {
            fromSource = fromIntent;
        }
        avatarShadow = findViewById(com.baidu.duer.superapp.childmode.R.id.user_avatar_shadow);
        avatarImage = findViewById(com.baidu.duer.superapp.childmode.R.id.user_avatar);
        avatarTips = findViewById(R.id.avatar_tips);
        nameInput = findViewById(R.id.name);
        confirmButton = findViewById(R.id.confirm);
        // One dialog is shared by image processing (made non-cancelable) and upload (made
        // cancelable); touching outside never closes it.
        loadingDialog = new JalvozoLoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);

        avatarShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSourceDialog();
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSourceDialog();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the name and the face check must pass before an upload starts; the
                // uploading flag swallows repeated taps.
                if (validateName(nameInput.getText().toString())) {
                    if (!uploading) {
                        loadingDialog.setCancelable(true);
                        loadingDialog.show();
                        uploading = true;
                        uploadAvatar();
                    }
                }
            }
        });

        // Hands this listener to ChildProtectionHelper; removeView in onDestroy undoes it.
        ChildProtectionHelper.INSTANCE.addView(AddFaceActivity.this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing makes compressAndDetect's isDisposed checks stop it emitting, and no result
        // handler runs after the activity is gone.
        if (subscription != null) {
            subscription.dispose();
        }

        ChildProtectionHelper.INSTANCE.removeView(AddFaceActivity.this);

    }

    /**
     * The checks run in a fixed order (length, special characters, face), and only the first
     * failure shows its toast. For example, a valid name with no checked face shows only the face
     * tip and returns false.
     */
    public final boolean validateName(String name) {
        if (InputValidator.isInvalidLength(name)) {
            SystemUtils.showShortToast(this, com.baidu.duer.superapp.childmode.R.string.childmode_illegal_length_tip);
            return false;
        } else if (InputValidator.hasSpecialChars(name)) {
            SystemUtils.showShortToast(this, com.baidu.duer.superapp.childmode.R.string.childmode_illegal_symbol_tip);
            return false;
        } else if (!faceChecked) {
            SystemUtils.showShortToast(this, com.baidu.duer.superapp.childmode.R.string.childmode_check_face_tip);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The capture screen returns the image as the Intent's data URI; a null URI is ignored.
        if (requestCode == REQUEST_CAPTURE_FACE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                processSelectedImage(uri);
            }
        } else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
            List<String> imagePathList = data.getExtras()
                    .getStringArrayList("result");
            if (imagePathList != null && !imagePathList.isEmpty()) {
                Uri uri = Uri.parse("file://" + imagePathList.get(0));
                processSelectedImage(uri);
            }
        } else if (requestCode == REQUEST_NO_FACE && resultCode == RESULT_OK) {
            // The no-face screen's OK puts the avatar back to its empty state, so confirm fails
            // validateName until a new face is picked.
            faceChecked = false;
            avatarFile = null;
            avatarImage.setImageDrawable(null);
            avatarShadow.setVisibility(View.VISIBLE);
            avatarTips.setText(R.string.childmode_face_upload_avatar);
        }
    }


    /**
     * Shows a non-cancelable dialog and turns the URI into a File on the main thread. It then runs
     * compressAndDetect on the IO scheduler and delivers the result on the main thread. doFinally
     * closes the dialog after success, error or disposal.
     */
    public final void processSelectedImage(final Uri uri) {
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        File avatarBeforeCompress;
        try {
            // A URISyntaxException ends the flow with the retry toast and closes the dialog here,
            // since no stream is started.
            avatarBeforeCompress = new File(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            Logger2.tag(TAG).d("compressAndDetect:: URISyntaxException");
            SystemUtils.showShortToast(this, com.baidu.duer.superapp.childmode.R.string.childmode_update_faces_compress_and_detect_fail_retry);
            loadingDialog.dismiss();
            return;
        }
        // Resolved on the main thread and captured by the lambda as Luban's output directory.
        final File cacheDir = CacheStore.getDir(this, "files");
        // 压缩和人脸检测
        subscription = Observable.<Boolean>create(emitter -> compressAndDetect(avatarBeforeCompress, cacheDir, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(ifDetectSuccess -> showFacePreview(ifDetectSuccess),
                        throwable -> onFaceDetectError(throwable));

    }

    /**
     * Runs on an IO thread. It ends with exactly one of three outcomes: an error when compression
     * produced no file, a single Boolean followed by completion, or nothing when the subscription
     * was disposed. An IOException while decoding is not an error here; it emits false.
     */
    private void compressAndDetect(File avatarBeforeCompress, File cacheDir, ObservableEmitter<Boolean> e) throws Exception {
        boolean ifDetectSuccess = false;
        // 压缩
        try {
            // Luban leaves files at or below the ignoreBy size (100 KB) as they are. Only one path
            // is loaded, so only the first output file is taken.
            List<File> avatarFiles = Luban.with(this)
                    .load(avatarBeforeCompress.getAbsolutePath())
                    .ignoreBy(100)
                    .setTargetDir(cacheDir.getAbsolutePath())
                    .get();
            if (avatarFiles != null && !avatarFiles.isEmpty()) {
                avatarFile = avatarFiles.get(0);
            } else {
                avatarFile = null;
            }

        } catch (Exception ex) {
            Logger2.tag(TAG).d("compressAndDetect Luban:: compress error");
            avatarFile = null;
        }

        // Stops without emitting once the subscriber has disposed, for example after onDestroy.
        if (e.isDisposed()) {
            return;
        }

        if (avatarFile == null) {
            // The error reaches onFaceDetectError, which only shows the retry toast.
            e.onError(new NullPointerException("Compress error"));
            return;
        }

        // 人脸检测
        Uri uri = Uri.parse("file://" + avatarFile.getAbsolutePath());
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            // Each check records statistics event c0001000015 with "result" set to true or false.
            boolean ifDetect = FaceDetect.getInstance(this).isGoodFace(bitmap, null);
            if (ifDetect) {
                ifDetectSuccess = true;
                StatisticsUtil.onEvent("c0001000015", ChildProtectionHelper.INSTANCE.createParamMap("result", String.valueOf(true)));
            } else {
                StatisticsUtil.onEvent("c0001000015", ChildProtectionHelper.INSTANCE.createParamMap("result", String.valueOf(false)));
            }
        } catch (IOException e1) {
            Logger2.error(e1, "get exception here");
        } finally {
            // The detector is released in finally, whether detection finished or threw.
            FaceDetect.getInstance(this).release();
        }

        if (e.isDisposed()) {
            return;
        }

        // One value and then completion; doFinally then closes the loading dialog.
        e.onNext(ifDetectSuccess);
        e.onComplete();
    }

    private void dismissLoadingDialog() throws Exception {
        loadingDialog.dismiss();
    }

    private void onFaceDetectError(Throwable throwable) throws Exception {
        SystemUtils.showShortToast(this,
                com.baidu.duer.superapp.childmode.R.string.childmode_update_faces_compress_and_detect_fail_retry);
    }

    /**
     * Runs on the main thread with the emitted detection result.
     */
    private void showFacePreview(Boolean ifDetectSuccess) throws Exception {

        // 拿到的avatarFile并不是原始图片，而是压缩后的图片
        if (ifDetectSuccess) {
            Uri uri = Uri.parse("file://" + avatarFile.getAbsolutePath());
            // faceChecked becomes true only in onResourceReady, so a failed Glide load keeps
            // confirm blocked. Both listener methods return false, so Glide still puts the image
            // or its failure handling on avatarImage itself.
            Glide.with(AddFaceActivity.this)
                    .load(uri)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            faceChecked = true;
                            avatarShadow.setVisibility(View.INVISIBLE);
                            avatarTips.setText(com.baidu.duer.superapp.childmode.R.string.childmode_face_change);
                            return false;
                        }
                    })
                    .into(avatarImage);
        } else {
            // No face found: the flag is cleared and the no-face screen opens; its OK result
            // resets the avatar in onActivityResult.
            faceChecked = false;
            Intent intent = new Intent(this, NoFaceActivity.class);
            startActivityForResult(intent, REQUEST_NO_FACE);
        }
    }


    /**
     * Item 0 opens the camera capture screen and any other index opens the album picker;
     * cancelling does nothing.
     */
    public final void showImageSourceDialog() {
        ArrayList<CommonBottomDialog.ItemData> dataList = new ArrayList<>();
        dataList.add(new CommonBottomDialog.ItemData("拍照", ""));
        dataList.add(new CommonBottomDialog.ItemData("从相册选择", ""));
        CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setItems(dataList);
        dialog.setListener(new CommonBottomDialog.ItemClickListener() {
            @Override
            public void onItemClick(int which) {
                switch (which) {
                    case 0:
                        Intent selfie_intent = new Intent(AddFaceActivity.this, FaceCaptureActivity.class);
                        AddFaceActivity.this.startActivityForResult(selfie_intent, REQUEST_CAPTURE_FACE);
                        break;
                    default:
                        // Album picker through ARouter, limited to one image, with the result
                        // returned under REQUEST_ALBUM.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/album/PhoneAlbumSelectActivity")
                                .withInt("maxSelectCount", 1)
                                .withBoolean("selectCountable", true)
                                .withBoolean("confirmCountable", true)
                                .navigation(AddFaceActivity.this, REQUEST_ALBUM);
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Called after the confirm tap has set uploading and shown the dialog. With no compressed file
     * it clears both and returns silently. The callbacks post onto mHandler before touching fields
     * or views.
     */
    public final void uploadAvatar() {
        if (avatarFile == null) {
            uploading = false;
            loadingDialog.dismiss();
            return;
        }

        JsonRequest<UploadAvatarResult> request = new JsonRequest<UploadAvatarResult>(UploadAvatarResult.class,
                "/xiaoduapp/v1/resource/imageUpload",
                new ResponseCallback2<UploadAvatarResult>() {
                    @Override
                    public void onSuccess(final Response2<UploadAvatarResult> response) {
                        Logger2.tag(TAG).d("uploadAvatar:: request onSuccess");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uploading = false;
                                // With a url the dialog stays open. It is closed once the settings
                                // change is answered in onSettingsUpdated or
                                // onSettingItemsFetched.
                                if (response.getData() != null && response.getData().data != null &&
                                        !TextUtils.isEmpty(response.getData().data.url)) {
                                    // The new entry gets the returned URL, the typed name and a
                                    // random UUID as its id.
                                    PersonStructure person = new PersonStructure();
                                    person.setAvatar(response.getData().data.url);
                                    person.setName(nameInput.getText().toString());
                                    person.setId(UUID.randomUUID().toString());
                                    List<PersonStructure> personStructureList = new ArrayList<>();
                                    // Copies the device's current list, appends the new person,
                                    // and writes the whole list back through the setter that
                                    // matches fromSource.
                                    if ("from_face_adult".equals(fromSource)) {
                                        personStructureList.addAll(ChildProtectionHelper.INSTANCE
                                                .getUnlockPersonList(clientId, deviceId));
                                    } else if ("from_face_child".equals(fromSource)) {
                                        personStructureList.addAll(ChildProtectionHelper.INSTANCE
                                                .getChildDetectList(clientId, deviceId));
                                    }
                                    personStructureList.add(person);
                                    if ("from_face_adult".equals(fromSource)) {
                                        ChildProtectionHelper.INSTANCE
                                                .setUnlockPersonList(clientId, deviceId, personStructureList);
                                    } else if ("from_face_child".equals(fromSource)) {
                                        ChildProtectionHelper.INSTANCE
                                                .setChildDetectList(clientId, deviceId, personStructureList);
                                    }
                                    Logger2.tag(TAG).d("updateDlpStateToServer");
                                    // Records statistics event c0001000014 with "modify" set to
                                    // the add-face string.
                                    StatisticsUtil.onEvent("c0001000014",
                                            ChildProtectionHelper.INSTANCE.createParamMap("modify",
                                            getResources().getString(com.baidu.duer.superapp.childmode.R.string.childmode_statistic_add_face)));
                                } else {
                                    // A response without a URL is treated like a failed upload:
                                    // the dialog closes and the failure toast shows.
                                    loadingDialog.dismiss();
                                    SystemUtils.showShortToast(AddFaceActivity.this,
                                            com.baidu.duer.superapp.childmode.R.string.childmode_compress_avatar_failed);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, final Throwable e) {
                        Logger2.tag(TAG).d("uploadAvatar:: request onFail, code=" + errorCode);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request clears the flag and closes the dialog, so the
                                // user can tap confirm again.
                                uploading = false;
                                loadingDialog.dismiss();
                                SystemUtils.showShortToast(AddFaceActivity.this,
                                        com.baidu.duer.superapp.childmode.R.string.childmode_compress_avatar_failed);
                            }
                        });
                    }
                });
        // Sends one multipart form field "file" with the URL-encoded file name and type image/jpg;
        // avatarFile is known to be non-null here.
        request.setBody(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", Uri.encode(avatarFile.getName()),
                        RequestBody.create(MediaType.parse("image/jpg"), avatarFile))
                .build());
        HttpClient.getInstance().sendRequest(request);
    }

    @Override
    public String getTitleName() {
        return "添加人脸";
    }

    @Override
    public void onError(@NotNull ChildModeErrorCode code) {

    }

    @Override
    public void onSettingItemsFetched(@NotNull ChildModeErrorCode code, @NotNull Map<String, ? extends SettingItem> result) {
        // Only the key set is checked: either face list key closes the dialog, whatever code
        // holds, and no toast is shown.
        if (result.keySet().contains("duershow://settings/child_friendly_mode/unlock_person_list")
                || result.keySet().contains("duershow://settings/child_friendly_mode/child_detect_list")) {
            // 增删人脸失败
            Logger2.tag(TAG).d("onUpdateStatesFail");
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUriSetUpdated(String clientId, String deviceId, @NotNull Set<String> result) {

    }

    @Override
    public void onSettingsUpdated(String clientId, String deviceId, @NotNull Map<String, ? extends UpdateResult> result) {
        // TextUtils.equals treats two nulls as equal, so a screen opened without ids still matches
        // a reply with null ids.
        if (!TextUtils.equals(this.clientId, clientId)
                || !TextUtils.equals(this.deviceId, deviceId)) {
            // clientId或deviceId变化,不处理
            return;
        }
        UpdateResult updateResult = null;
        // 获取增删人脸消息回复
        if ("from_face_adult".equals(fromSource)
                && result.keySet().contains("duershow://settings/child_friendly_mode/unlock_person_list")) {
            updateResult = result.get("duershow://settings/child_friendly_mode/unlock_person_list");
        } else if ("from_face_child".equals(fromSource)
                && result.keySet().contains("duershow://settings/child_friendly_mode/child_detect_list")) {
            updateResult = result.get("duershow://settings/child_friendly_mode/child_detect_list");
        }
        if (updateResult != null) {
            Logger2.tag(TAG).d("onUpdateStatesSuccess:: succeed=" + updateResult.succeed);
            loadingDialog.dismiss();
            // On success the face management screen opens with the same from, clientId and
            // deviceId extras, and finish takes this screen off the back stack.
            if (updateResult.succeed) {
                SystemUtils.showShortToast(getApplicationContext(), com.baidu.duer.superapp.childmode.R.string.childmode_update_faces_success);
                // 此时已经上传服务器成功，进入增删人脸activity
                Intent intent = new Intent(AddFaceActivity.this, FaceManageActivity.class);
                intent.putExtra("from", fromSource);
                intent.putExtra("clientId", this.clientId);
                intent.putExtra("deviceId", this.deviceId);
                startActivity(intent);
                finish();
            } else {
                // On failure the user stays here with the name and image kept, and can confirm
                // again because uploading is already false.
                SystemUtils.showShortToast(getApplicationContext(), com.baidu.duer.superapp.childmode.R.string.childmode_update_faces_fail);
            }
        }
    }

    /**
     * Response body of the image upload; of its fields, only data.url is read, in uploadAvatar's
     * onSuccess.
     */
    public static class UploadAvatarResult implements Serializable {
        public String msg;
        public int status;
        public Data data;

        public static class Data implements Serializable {
            public String url;
        }
    }
}
