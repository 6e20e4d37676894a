/*
 * Test hub that opens the translation screens and related demos, deletes recorded audio, and
 * exercises the low-power and disconnect warning dialog. The three translation buttons first ask
 * DeviceTransManager for record permission, open their guide page only on success and show a toast
 * on failure. The other buttons start activities directly or navigate by ARouter path. Audio
 * deletion runs confirm dialog, then background thread, then recursive delete of the PCM
 * directory, with the volatile deleting flag dropping taps while it runs. showLowPowerWarning
 * builds its dialog once and afterwards feeds it the next of four rotating warnings from
 * buildWarningInfo.
 */
package com.baidu.duer.superapp.device.test.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.DeviceModule;
import com.baidu.duer.superapp.device.trans.ChatGuideActivity;
import com.baidu.duer.superapp.device.trans.DeviceTransManager;
import com.baidu.duer.superapp.device.trans.DialogueGuideActivity;
import com.baidu.duer.superapp.device.trans.MeetingGuideActivity;
import com.baidu.duer.superapp.device.trans.TransHistoryActivity;
import com.baidu.duer.superapp.device.trans.display.TwsWarningDialog;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.trans.util.TransFileUtils;

import java.io.File;

/**
 * test trans activity
 */
@Route(path = "/device/TransTestActivity")
public class TransTestActivity extends Activity {

    /**
     * 正在删除音频，防止重复删除
     */
    private volatile boolean deleting;

    /**
     * 警告信息的轮换计数
     */
    private int warningCycle = 0;

    /**
     * 低电量对话框
     */
    private TwsWarningDialog lowPowerDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_trans_test_activity);

        // The permission result comes back through the callback, and the guide page starts only
        // from onSuccess.
        findViewById(R.id.trans_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入会议翻译引导页
                DeviceTransManager.getInstance().requestRecordPermission(
                        TransTestActivity.this, new DeviceTransManager.TransStartCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(TransTestActivity.this,
                                        MeetingGuideActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String txt) {
                                TransToast.show(TransTestActivity.this, txt);
                            }
                        });
            }
        });

        findViewById(R.id.trans_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入对话翻译引导页
                DeviceTransManager.getInstance().requestRecordPermission(
                        TransTestActivity.this, new DeviceTransManager.TransStartCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(TransTestActivity.this,
                                        DialogueGuideActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String txt) {
                                TransToast.show(TransTestActivity.this, txt);
                            }
                        });
            }
        });

        findViewById(R.id.trans_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入聊天翻译引导页
                DeviceTransManager.getInstance().requestRecordPermission(
                        TransTestActivity.this, new DeviceTransManager.TransStartCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(TransTestActivity.this,
                                        ChatGuideActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String txt) {
                                TransToast.show(TransTestActivity.this, txt);
                            }
                        });
            }
        });

        findViewById(R.id.trans_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入翻译历史页
                Intent intent = new Intent(TransTestActivity.this, TransHistoryActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.trans_delete_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during a running delete are ignored. The worker thread clears the flag when
                // it ends, whether or not the delete succeeded.
                if (deleting) {
                    return;
                }
                confirmDeleteAudio();
            }
        });

        findViewById(R.id.trans_record_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransTestActivity.this, TestPhoneRecordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.trans_warning_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按设备类型跳转 OOBE 页面
                if ("bluetooth_tws_2".equals(DeviceModule.getInstance().getDeviceType())) {
                    ARouter.getInstance().build("/device/TwsProOOBEActivity").navigation();
                } else {
                    ARouter.getInstance().build("/device/TwsOOBEActivity").navigation();
                }
            }
        });

        findViewById(R.id.vote_note_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/VoiceNoteListActivity").navigation();
            }
        });

        findViewById(R.id.call_trans_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/CallTranscriptionListActivity").navigation();
            }
        });

        findViewById(R.id.fit_detection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/TwsProFitDetectionActivity").navigation();
            }
        });
    }

    /**
     * 确认删除音频
     */
    private void confirmDeleteAudio() {
        new CommonDialog.Builder(this)
                .setMessage("确认删除音频？")
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteAllAudio();
                    }
                })
                .setNegativeButton(R.string.cancel, (View.OnClickListener) null)
                .setCancelable(true)
                .show();
    }

    /**
     * 删除所有的音频文件
     */
    private void deleteAllAudio() {
        // Set on the UI thread before the thread starts, so a tap in between is already blocked.
        // volatile makes the worker's reset visible to the click handler.
        deleting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pcmDir = TransFileUtils.getPcmDir() + File.separator;
                // Removes the PCM directory itself, not just its contents, because
                // deleteRecursively deletes the directory last.
                deleteRecursively(pcmDir);
                deleting = false;
            }
        }).start();
    }

    /**
     * 递归删除目录
     *
     * @param dir 要删除的目录
     * @return 全部删除成功返回 true, 否则返回 false
     */
    private boolean deleteRecursively(String dir) {
        // Depth-first: files are deleted, subdirectories recursed into, and the directory removed
        // last, since File.delete fails on a non-empty directory. The first failure stops the loop
        // and returns false, leaving later entries in place. An empty directory skips the loop and
        // returns its own delete result. Any path is given a trailing separator if it lacks one.
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果 dir 对应的文件不存在, 或者不是一个目录, 则退出.
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹中所有文件.
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件.
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } // 删除子目录.
            else {
                flag = deleteRecursively(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回 true, 否则返回 false
     */
    @Override
    public boolean deleteFile(String filePath) {
        // Overrides the Context method of the same name but takes an absolute path. It returns
        // false for a directory or a missing path, since isFile is false for both.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public void showLowPowerWarning() {
        // The first call builds and shows the dialog with left 9 and right 90. Later calls reuse
        // it, load the next rotated warning, and show it again only if it is hidden.
        if (lowPowerDialog == null) {
            lowPowerDialog = new TwsWarningDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.device_trans_dialog_low_power))
                    .setMessage(getResources().getString(R.string.device_trans_dialog_low_power_message))
                    .setWarningType(TwsWarningDialog.WarningType.LOW_POWER)
                    .setLeftBattery(9).setRightBattery(90)
                    .build();
            // The dialog's button finishes this activity, unless it is already finishing.
            lowPowerDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
            lowPowerDialog.show();
        } else {
            lowPowerDialog.updateWarning(buildWarningInfo());
            if (!lowPowerDialog.isShowing()) {
                lowPowerDialog.show();
            }
        }
    }

    private TwsWarningDialog.WarningInfo buildWarningInfo() {
        TwsWarningDialog.WarningInfo info = new TwsWarningDialog.WarningInfo();
        // Incremented before the checks, so the first update uses case 1, then 2, 3 and 0. Trace:
        // first call, 1 % 4 = 1, gives left 90, right 9; fourth call, 4 % 4 = 0, gives left 9,
        // right 90, the same as the dialog's first build.
        warningCycle++;
        if (warningCycle % 4 == 0) {
            info.title = getResources().getString(R.string.device_trans_dialog_low_power);
            info.content =  getResources().getString(R.string.device_trans_dialog_low_power_message);
            info.type = TwsWarningDialog.WarningType.LOW_POWER;
            info.leftBattery = 9;
            info.rightBattery = 90;
        } else if (warningCycle % 4 == 1) {
            info.title = getResources().getString(R.string.device_trans_dialog_low_power);
            info.content = getResources().getString(R.string.device_trans_dialog_low_power_message);
            info.type = TwsWarningDialog.WarningType.LOW_POWER;
            info.leftBattery = 90;
            info.rightBattery = 9;
        } else if (warningCycle % 4 == 2) {
            info.title = getResources().getString(R.string.device_trans_dialog_disconnect_tips);
            info.content = getResources().getString(R.string.device_trans_dialog_disconnect_message);
            info.type = TwsWarningDialog.WarningType.DISCONNECT;
            // Disconnect warnings set only the battery of the side still connected; the other side
            // keeps WarningInfo's initial value.
            info.subType = TwsWarningDialog.WarningSubType.LEFT_DISCONNECT;
            info.rightBattery = 95;
        } else if (warningCycle % 4 == 3) {
            info.title = getResources().getString(R.string.device_trans_dialog_disconnect_tips);
            info.content = getResources().getString(R.string.device_trans_dialog_disconnect_message);
            info.type = TwsWarningDialog.WarningType.DISCONNECT;
            info.subType = TwsWarningDialog.WarningSubType.RIGHT_DISCONNECT;
            info.leftBattery = 100;
        }
        return info;
    }

}
