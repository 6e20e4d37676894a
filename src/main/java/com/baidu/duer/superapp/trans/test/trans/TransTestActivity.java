/*
 * Provides a test menu for translation features. Three buttons open guide screens, but only after
 * DeviceTransManager grants record permission. Other buttons open screens directly or through
 * Router2 paths. A delete button asks for confirmation, then removes the PCM recording directory
 * on a background thread; the volatile deleting flag keeps a second delete from starting while one
 * runs. The class also builds a rotating series of sample warnings for a reusable
 * TwsWarningDialog.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.ChatGuideActivity;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.DialogueGuideActivity;
import com.baidu.duer.superapp.trans.MeetingGuideActivity;
import com.baidu.duer.superapp.trans.TransHistoryActivity;
import com.baidu.duer.superapp.trans.display.TwsWarningDialog;

import java.io.File;

import app.core.AudioFiles;
import app.device.dma.DmaDeviceUtilsKt;
import router.Router2;

/**
 * 测试demo入口
 */
@Route(path = "/trans/TransTestActivity")
public class TransTestActivity extends Activity {
    /**
     * Built once, on the first showLowPowerWarning call, and reused afterwards with new content.
     */
    public TwsWarningDialog warningDialog;
    /**
     * Incremented before each use, so the first nextWarning call works with 1.
     */
    public int warningIndex = 0;
    /**
     * Volatile because the delete thread clears it while the UI thread reads it.
     */
    public volatile boolean deleting = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.baidu.duer.superapp.trans.R.layout.trans_test_activity);
        findViewById(com.baidu.duer.superapp.trans.R.id.trans_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide screen opens only from the success callback; on failure the returned
                // message is shown as a toast. The next two buttons follow the same pattern.
                DeviceTransManager.getInstance().requestRecordPermission(TransTestActivity.this, new DeviceTransManager.TransPermissionCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(TransTestActivity.this, MeetingGuideActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showBottomToast(TransTestActivity.this, message);
                    }
                });

            }
        });
        findViewById(com.baidu.duer.superapp.trans.R.id.trans_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceTransManager.getInstance().requestRecordPermission(TransTestActivity.this, new DeviceTransManager.TransPermissionCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(TransTestActivity.this, DialogueGuideActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showBottomToast(TransTestActivity.this, message);
                    }
                });

            }
        });
        findViewById(com.baidu.duer.superapp.trans.R.id.trans_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceTransManager.getInstance().requestRecordPermission(TransTestActivity.this, new DeviceTransManager.TransPermissionCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(TransTestActivity.this, ChatGuideActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showBottomToast(TransTestActivity.this, message);
                    }
                });

            }
        });
        findViewById(com.baidu.duer.superapp.trans.R.id.trans_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransTestActivity.this, TransHistoryActivity.class);
                startActivity(intent);
            }
        });
        findViewById(com.baidu.duer.superapp.trans.R.id.trans_delete_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a delete is running, no confirmation dialog is shown. startDelete checks
                // the flag again because a delete can start between showing the dialog and
                // pressing confirm.
                if (!deleting) {
                    showDeleteConfirm();
                }
            }
        });

        findViewById(com.baidu.duer.superapp.trans.R.id.trans_record_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransTestActivity.this, TestPhoneRecordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(com.baidu.duer.superapp.trans.R.id.trans_warning_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two device type strings select the Pro setup route; any other type, including
                // null, goes to the default one.
                if ("bluetooth_tws_2".equals(DmaDeviceUtilsKt.getCurrentDeviceType()) || "bluetooth_tws_kylin".equals(DmaDeviceUtilsKt.getCurrentDeviceType())) {
                    Router2.getInstance().build("/device/TwsProOOBEActivity").navigation();
                } else {
                    Router2.getInstance().build("/device/TwsOOBEActivity").navigation();
                }

            }
        });

        findViewById(com.baidu.duer.superapp.trans.R.id.vote_note_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router2.getInstance().build("/voicenote/VoiceNoteListActivity").navigation();
            }
        });

        findViewById(com.baidu.duer.superapp.trans.R.id.call_trans_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router2.getInstance().build("/calltrans/CallTranscriptionListActivity").navigation();
            }

        });

        findViewById(com.baidu.duer.superapp.trans.R.id.fit_detection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router2.getInstance().build("/device/TwsProFitDetectionActivity").navigation();
            }

        });

        findViewById(com.baidu.duer.superapp.trans.R.id.clear_trans_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * The flag is set on the calling thread before the worker starts, so a second confirm returns
     * early. It is cleared after removal whether or not the removal succeeded.
     */
    public final void startDelete() {
        if (deleting) {
            return;
        }
        deleting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The trailing separator is optional; removeDirectory adds one when it is missing.
                String deletePath = AudioFiles.getPcmDirectory() + File.separator;
                removeDirectory(deletePath);
                deleting = false;
            }
        }).start();
    }

    /**
     * Returns false when the path is not an existing directory; otherwise it returns the recursive
     * delete result, which is true only if the directory itself was removed.
     */
    public final boolean removeDirectory(String path) {
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        return deleteRecursively(path);
    }

    /**
     * Depth-first removal that deletes files, recurses into subdirectories, and deletes the
     * directory last, since File.delete only removes empty directories. The first failure stops
     * the loop and leaves the rest in place. Example: for dir/a.pcm and dir/sub/b.pcm, it deletes
     * a.pcm, then b.pcm, then sub, then dir.
     */
    private boolean deleteRecursively(String dir) {
        boolean flag = true;
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteRecursively(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }


    /**
     * Overrides Context.deleteFile, which takes a private file name, so that here it takes a full
     * path. It returns false for a directory or a missing path.
     */
    @Override
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Confirm starts the background delete; cancel has no listener, so it only closes the dialog.
     */
    public final void showDeleteConfirm() {
        new CommonDialog.Builder(this)
                .setTitle("确认删除音频？")
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDelete();
                    }
                })
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    /**
     * Cycles through four sample warnings by warningIndex % 4. 1 gives low power with left 90 and
     * right 9; 2 gives left disconnected with right 95; 3 gives right disconnected with left 100;
     * 0 gives low power with left 9 and right 90. Fields a branch does not set keep WarningInfo's
     * defaults.
     */
    public final TwsWarningDialog.WarningInfo nextWarning() {
        TwsWarningDialog.WarningInfo warningInfo = new TwsWarningDialog.WarningInfo();
        warningIndex += 1;
        if (warningIndex % 4 == 0) {
            warningInfo.title = getResources().getString(R.string.device_trans_dialog_low_power);
            warningInfo.content = getResources().getString(R.string.device_trans_dialog_low_power_message);
            warningInfo.type = TwsWarningDialog.WarningType.LOW_POWER;
            warningInfo.leftBattery = 9;
            warningInfo.rightBattery = 90;
        } else if (warningIndex % 4 == 1) {
            warningInfo.title = getResources().getString(R.string.device_trans_dialog_low_power);
            warningInfo.content = getResources().getString(R.string.device_trans_dialog_low_power_message);
            warningInfo.type = TwsWarningDialog.WarningType.LOW_POWER;
            warningInfo.leftBattery = 90;
            warningInfo.rightBattery = 9;
        } else if (warningIndex % 4 == 2) {
            warningInfo.title = getResources().getString(R.string.device_trans_dialog_disconnect_tips);
            warningInfo.content = getResources().getString(R.string.device_trans_dialog_disconnect_message);
            warningInfo.type = TwsWarningDialog.WarningType.DISCONNECT;
            warningInfo.subType = TwsWarningDialog.WarningSubType.LEFT_DISCONNECT;
            warningInfo.rightBattery = 95;
        } else if (warningIndex % 4 == 3) {
            warningInfo.title = getResources().getString(R.string.device_trans_dialog_disconnect_tips);
            warningInfo.content = getResources().getString(R.string.device_trans_dialog_disconnect_message);
            warningInfo.type = TwsWarningDialog.WarningType.DISCONNECT;
            warningInfo.subType = TwsWarningDialog.WarningSubType.RIGHT_DISCONNECT;
            warningInfo.leftBattery = 100;
        }
        return warningInfo;
    }

    /**
     * The first call builds and shows a low-power dialog with left 9 and right 90. Later calls
     * reuse it with the next sample: the second call gets index 1, so left 90 and right 9. It is
     * shown again only if hidden.
     */
    public void showLowPowerWarning() {
        if (warningDialog == null) {
            String title = getResources().getString(R.string.device_trans_dialog_low_power);
            String content = getResources().getString(R.string.device_trans_dialog_low_power_message);
            warningDialog = new TwsWarningDialog
                    .Builder(this)
                    .setTitle(title)
                    .setContent(content)
                    .setType(TwsWarningDialog.WarningType.LOW_POWER)
                    .setLeftBattery(9)
                    .setRightBattery(90)
                    .build();
            warningDialog.setExitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's exit button closes this activity, unless the activity
                            // is already finishing.
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    });

            warningDialog.show();
        } else {
            warningDialog.setWarningInfo(nextWarning());
            if (!warningDialog.isShowing()) {
                warningDialog.show();
            }
        }
    }


}
