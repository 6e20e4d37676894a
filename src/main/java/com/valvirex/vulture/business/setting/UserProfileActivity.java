/*
 * Shows the logged-in user's name card and lets the user change the avatar, name and birthday. An
 * avatar change goes from selectCapture to either the camera (request 1) or the album picker
 * (REQUST_CODE), then to cropping; the cropped bytes come back under request 3. Those bytes are
 * shown, posted as a BusinessEvent, and followed by setAvatarAndName's signed POST. A birthday is
 * sent through the AIDL service after the date picker closes, and the result comes back as message
 * 4099 in onMessage. After a name change, message 4067 either refreshes the profile or shows a
 * toast. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.valvirex.vulture.business.setting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.http.HttpConnector;
import android.http.request.Post;
import android.http.response.HttpResponse;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.camera.CameraActivity;
import com.valvirex.vulture.business.dialog.BirthdayPickerDialog;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;

import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileActivity extends BaseMobileActivity {

    /**
     * Request code for the album picker; onActivityResult matches it to start cropping the chosen
     * file.
     */
    public static final int REQUST_CODE = 10000;

    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Intent extra key; when the extra is true, onCreate opens the picture chooser right away.
     */
    public static final String SHOW_SELECT_PICTURE = "UserProfileActivity.show.select.picture";

    /**
     * 用户名
     */
    private TextView mProfileName;

    private TextView tvBirthday;

    private DeviceAvatarView mProfilePicture;

    private ImageLoader imageLoader;

    /**
     * 密码
     */
    private String mPassword;

    /**
     * Set to today's date on each tap of the birthday row and used as the picker's starting date;
     * month is 0-based, as Calendar gives it.
     */
    private int year, month, day;

    private BirthdayPickerDialog mDialog;

    private RelativeLayout rlBirthday;

    /**
     * 当前登录用户信息
     */
    private UserProfile mLoginUser;

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("UserProfileActivity ==>");

    /**
     * Looked up again on every tap of the birthday row; while it is null, the picker's onDateSet
     * does nothing.
     */
    private NemoCircle nemoCircle;

    public static final String M_CIRCLE_ID = "m_circleId";

    /**
     * Read from the M_CIRCLE_ID extra on each tap, or -1 when the extra is absent.
     */
    private long mCircleId;

    /**
     * Parses a yyyy-MM-dd string in the default time zone and returns seconds since the epoch, not
     * milliseconds. On any parse failure it prints the stack trace and returns 0. Example:
     * "1990-1-5" becomes midnight of that day divided by 1000.
     */
    public static long getTime(String user_time) {
        long l = 0;
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
            Date date = d.parse(user_time);
            l = date.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_user_profile);
        setNavigationTitle(R.string.my_name_card);
        // Needed so onBusinessEvent receives avatar events; undone in onDestroy.
        EventBus.getDefault().register(this);

        boolean needShow = getIntent().getBooleanExtra(SHOW_SELECT_PICTURE, false);
        if (needShow) {
            selectCapture();
        }

        findViewById(R.id.layout_profile_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCapture();
                EventBus.getDefault().post(new StatIncreaseEvent("sidebar_account_click_change_avatar"));
            }
        });

        try {
            // A RemoteException is swallowed and mLoginUser stays null. The birthday then stays
            // blank, and the speaker layout skips its name line.
            mLoginUser = ServiceGetter.get().getLoginUser();
        } catch (RemoteException e) {
        }

        // Must run after mLoginUser is fetched, since it reads the stored birthday from it.
        initBirthday();
        createDialog();

        // 设置颜色
        if (ShowDeviceFilter.isSpeakerType()) {
            findViewById(R.id.user_profile_layout).setBackgroundColor(getResources().getColor(R.color.color_fbfbfb));
            findViewById(R.id.layout_profile_name_refer).setVisibility(View.VISIBLE);
            if (mLoginUser != null) {
                String displayName = mLoginUser.getDisplayName();
                TextView layout_profile_name_refer = (TextView) findViewById(R.id.layout_profile_name_refer);
                layout_profile_name_refer.setText(String.format(getString(R.string.user_profile_name_refer),
                        displayName));
            }
            findViewById(R.id.birthday_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.user_profile_layout).setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
            findViewById(R.id.layout_profile_name_refer).setVisibility(View.GONE);
            findViewById(R.id.birthday_layout).setVisibility(View.VISIBLE);

        }

        findViewById(R.id.layout_profile_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeName();
                EventBus.getDefault().post(new StatIncreaseEvent("sidebar_account_click_change_name"));
            }
        });

        // These views are set only here; loadUserInfo, onActivityResult and onBusinessEvent write
        // to them.
        mProfileName = (TextView) findViewById(R.id.profile_name);
        mProfilePicture = (DeviceAvatarView) findViewById(R.id.user_profile_picture);
        imageLoader = ImageLoader.getInstance();

    }

    private void openChangeName() {
        Intent intent = new Intent(this, ChangeUserNameActivity.class);
        startActivity(intent);
    }

    private void openChangeProfilePicture() {
        Intent intent = new Intent(this, ChangeProfilePictureActvity.class);
        startActivity(intent);
    }

    private void initBirthday() {
        rlBirthday = (RelativeLayout) findViewById(R.id.birthday_rl);
        tvBirthday = (TextView) findViewById(R.id.contact_birthday);
        rlBirthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar ca = Calendar.getInstance();
                // Circle id and circle are fetched on every tap rather than once. A
                // RemoteException leaves the previous nemoCircle in place.
                mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, -1);
                try {
                    nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
                    if (nemoCircle != null) {
                        LOGGER.severe("nemoCircle.getPrivacy=" + nemoCircle.getPrivacy() + ">>mCircleId=" + mCircleId);
                    }
                } catch (RemoteException e) {
                }

                year = ca.get(Calendar.YEAR);
                month = ca.get(Calendar.MONTH);
                day = ca.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(UserProfileActivity.this,
                        DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

                            // One listener is created per tap, so this flag stops repeat updates
                            // from the same dialog. It is set only after the service call returns
                            // without throwing.
                            Boolean mFired = false;

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                if (mFired || nemoCircle == null) {
                                    return;
                                }
                                // monthOfYear is 0-based, hence +1. Example: 1990, 0, 5 gives
                                // "1990-1-5", which getTime turns into seconds.
                                String birth = String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
                                try {
                                    getAIDLService().updateBirthday(nemoCircle.getId(), getTime(birth));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // The loading popup stays up until onMessage gets message 4099 and
                                // hides it.
                                popupDialog(R.string.loading);
                                mFired = true;
                            }
                        }, year, month, day);
                datePicker.show();
            }

        });

        // The stored birthday is in seconds, with 0 meaning not set; a non-zero value is
        // multiplied by 1000L for Date's milliseconds.
        if (null != mLoginUser) {
            if (mLoginUser.getBirthday() == 0) {
                tvBirthday.setText("");
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new java.util.Date(mLoginUser.getBirthday() * 1000L);
                tvBirthday.setText(formatter.format(date));
            }
        } else {
            LOGGER.info(" mLoginUser is " + mLoginUser);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles Back on key release and finishes directly, returning true so the base class does
        // not see it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL aidl) {
        loadUserInfo();
    }

    /**
     * Reads the login response from the service and fills in the name and the name-refer line. The
     * avatar is set only when a picture path exists. A null service, a RemoteException or a null
     * response leaves the views as they were.
     */
    private void loadUserInfo() {
        if (getAIDLService() != null) {
            LoginResponse loginResponse = null;
            try {
                loginResponse = getAIDLService().getLoginResponse();
            } catch (RemoteException e) {
            }
            if (null != loginResponse) {
                UserProfile userProfile = loginResponse.getUserProfile();
                mProfileName.setText(userProfile.getDisplayName());
                TextView layoutProfileNameRefer = (TextView) findViewById(R.id.layout_profile_name_refer);
                layoutProfileNameRefer.setText(String.format(getString(R.string.user_profile_name_refer),
                        userProfile.getDisplayName()));
                if (userProfile.getProfilePicture() != null) {
                    LOGGER.info("userProfile.getProfilePicture():" + userProfile.getProfilePicture());
                    mProfilePicture.setAvatarUrl(CommonUtils.getImageHttpUri(userProfile.getProfilePicture()));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onMessage(Message msg) {
        // 更新 头像以及昵称从服务器返回
        if (msg.what == 4067) {
            hideDialog();
            int code = msg.arg1;
            if (code == 200) {
                // 更新 头像和昵称
                setAvatarAndName();
                // 刷新信息
                loadUserInfo();
            } else if (code == 400) {
                if (msg.obj instanceof RestMessage) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    if (restMessage != null) {
                        int messageErrorCode = restMessage.getErrorCode();
                        // 昵称重复校验
                        if (messageErrorCode == 3063) {
                            AlertUtil.toastText(R.string.prompt_for_change_d_name_failed);
                        }
                    }
                }
            }
        } else if (4099 == msg.what) {
            // On 200 the new birthday, in seconds, is read from the message data under "birthday"
            // and shown as yyyy-MM-dd. Otherwise an Exception in obj is logged.
            hideDialog();
            if (msg.arg1 == 200) {
                long birthDayTime = msg.getData().getLong("birthday");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new java.util.Date(birthDayTime * 1000);
                String localTime = formatter.format(date);
                tvBirthday.setText(localTime);
            } else {
                if (msg.obj instanceof Exception) {
                    L.e("failure with exception, unknown.", (Exception) msg.obj);
                }
            }
        }
        // The base handler runs for every message, handled here or not.
        super.onMessage(msg);
    }

    /**
     * Opens the album picker through its ARouter path; the chosen file path returns under
     * REQUST_CODE as the "singleResult" extra.
     */
    private void fromGallery() {
        ARouter.getInstance().build("/album/PhoneSelectActivity")
                .withBoolean("directReturn", true)
                .navigation(this, REQUST_CODE);
    }

    /**
     * When external storage is mounted, the camera is told to write to temp_photo.jpg there.
     * Otherwise it starts without an output file and tempFile keeps its earlier value.
     */
    private void fromCamera() {
        Intent fromCameraIntent = new Intent(this, CameraActivity.class);
        // 判断sd卡是否存在
        if (hasSdcard()) {
            // 保存成文件
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            fromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(fromCameraIntent, 1);
    }

    /**
     * Set by fromCamera and read when the camera result (request 1) arrives.
     */
    private File tempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes used here: 1 is the camera, 3 is the crop, and REQUST_CODE is the gallery.
        if (requestCode == 1) {
            // 照相
            switch (resultCode) {
                case RESULT_OK:
                    // The photo is cropped only if storage is still mounted and a target file was
                    // set; otherwise the user sees the storage toast.
                    if (hasSdcard() && tempFile != null) {
                        CommonUtils.cropJpegByUri(this, Uri.fromFile(tempFile), "type_camera");
                    } else {
                        AlertUtil.toastText(R.string.sdcard_not_found);
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 3) {
            // 剪切
            switch (resultCode) {
                case RESULT_OK:
                    // The cropped JPEG bytes arrive under "avatar"; a missing array means nothing
                    // is updated.
                    byte[] faceContent = data.getByteArrayExtra("avatar");
                    if (faceContent != null) {
                        // 更新头像和昵称
                        setAvatarAndName();

                        // The decoded bitmap is shown at once and also posted. This activity's own
                        // onBusinessEvent receives it too, so the same bitmap is set a second
                        // time, and any other subscriber gets it as well.
                        Bitmap face = BitmapFactory.decodeByteArray(faceContent, 0, faceContent.length);
                        mProfilePicture.setAvatarBitmap(face);
                        EventBus.getDefault().post(
                                new BusinessEvent("BS_USER_PROFILE_PICTURE", face));
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUST_CODE) {
            // 获取到了照片，开始剪切
            switch (resultCode) {
                case RESULT_OK:
                    // The picked file's path goes straight to cropping, tagged "type_gallery".
                    String pickPath = data.getStringExtra("singleResult");
                    CommonUtils.cropJpeg(this, pickPath, "type_gallery");
                    break;
                default:
                    break;
            }
        }
        // The base class sees every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread, so the bitmap can be set on the view. The event's object is cast to
     * Bitmap only for the BS_USER_PROFILE_PICTURE type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null) {
            return;
        }
        if ("BS_USER_PROFILE_PICTURE".equals(event.getType())) {
            Bitmap object = (Bitmap) event.getObject();
            mProfilePicture.setAvatarBitmap(object);
        }
    }

    /**
     * Static and free of views, so it only signs the settings URL with null extra parameters,
     * posts an empty request, and logs either the response body and success flag or the exception.
     * It is called after a cropped avatar arrives and after message 4067 reports 200. The final
     * log line runs once postExecute returns.
     */
    public static void setAvatarAndName() {
        final URI uri = HttpConnector.signUri(Uris.getSettingAvatarAndNameUrl(), null);
        HttpConnector.postExecute(new Post(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = response.getData();
                LOGGER.info("setAvatarAndName#postSetAvatarAndName onDone  buf:" + new String(buf.array())
                        + " esponse.isSuccess():" + response.isSuccess());

            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("setAvatarAndName#postSetAvatarAndName  Exception :" + e);
            }
        });
        LOGGER.info("setAvatarAndName#postSetAvatarAndName uri => : " + uri.toString());
    }

    /**
     * 创建对话框
     */
    private void createDialog() {
        // Created once and reused; onDestroy dismisses it if it is showing.
        if (mDialog == null) {
            mDialog = new BirthdayPickerDialog(this, R.style.custom_dialog2);
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only or removed storage counts as absent.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering avatar events to a destroyed activity. The
        // dialog is dismissed and dropped only when it is showing.
        EventBus.getDefault().unregister(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Each label has its number appended after "::". onSelect branches on 1 for the camera and 2
     * for the album, and ignores any other index.
     */
    public void selectCapture() {
        String tips_menu_camera =
                getResources().getString(R.string.from_camera) + "::" + 1;
        String tips_menu_gallery =
                getResources().getString(R.string.from_local_gallery) + "::" + 2;
        String items[] = new String[2];
        items[0] = tips_menu_camera;
        items[1] = tips_menu_gallery;
        new PopupUpSelect(this, items, new PopupUpSelect.PopupSelectListener() {
            @Override
            public void onSelect(int index) {
                if (index == 1) {
                    fromCamera();
                } else if (index == 2) {
                    fromGallery();
                }
            }
        }, null);
    }
}
