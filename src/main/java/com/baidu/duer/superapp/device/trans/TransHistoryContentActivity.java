/*
 * Shows the translation records stored for one date as a list built by a Skeleton container, with
 * the date and a mode read from the intent. onCreate reads both extras, adds a copy button and a
 * delete button to the title bar, and then builds the list. The list's ContentFetcher queries the
 * local history database by date and keeps the loaded records in transDataList. The copy button
 * joins those records onto the clipboard. The delete button asks for confirmation, removes that
 * date's records, posts a TransRecordActionEvent if any row was removed, and closes the screen.
 * Each database or clipboard step runs as a TaskFlow task whose result feeds a follow-up task.
 */
package com.baidu.duer.superapp.device.trans;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.captain.Task;
import com.baidu.android.captain.TaskFlow;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.device.card.entity.TransHistoryResult;
import com.baidu.duer.superapp.device.container.TransHistoryContentContainer;
import com.baidu.duer.superapp.device.event.TransRecordActionEvent;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.trans.data.TransData;
import com.baidu.duer.superapp.device.trans.data.db.TransHistoryDatabase;
import com.baidu.duer.superapp.device.trans.display.TransDialog;
import com.baidu.duer.superapp.utils.DensityUtils;
import com.baidu.duer.superapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this route so the screen can be opened by path; the caller is expected to pass
 * the query_date and trans_mode extras.
 */
@Route(path = "/device/TransHistoryContentActivity")
public class TransHistoryContentActivity extends CommonTitleActivity {

    private TransHistoryContentContainer listContainer;
    private ViewGroup contentRoot;

    private TextView transFromView;
    private TextView transToView;

    private String transFromDefault = "";
    private String transToDefault = "";

    /**
     * Set by ContentFetcher after a successful load and null until then, which makes a copy before
     * any load report failure.
     */
    private List<TransData> transDataList;

    /**
     * Date key of the records shown; 0 when the intent carries no query_date extra.
     */
    public long date;
    /**
     * Mode of the records, used for the title prefix, the copy statistics and the delete event;
     * null when the extra is absent.
     */
    public String transMode;

    /**
     * Screen width in pixels, captured while the title bar is built and used later to size the
     * delete dialog.
     */
    private int mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before setupList, because ContentFetcher takes its own copy of
        // date when it is constructed.
        date = getIntent().getLongExtra("query_date", 0L);
        transMode = getIntent().getStringExtra("trans_mode");
        setContentView(R.layout.device_activity_trans_history_content);
        transFromView = (TextView)findViewById(R.id.trans_from);
        transToView = (TextView)findViewById(R.id.trans_to);
        // The title bar and list views exist only after setContentView, so both setup calls must
        // follow it.
        setupTitleBarButtons();
        setupList(savedInstanceState);
    }

    private void setupList(Bundle savedInstanceState) {
        contentRoot = (ViewGroup)findViewById(R.id.trans_history_content_root);
        ListInfo info = new ListInfo();
        info.isFooterViewInvisible = true;
        // The container is looked up by its registered key, and the cast requires that key to
        // produce a TransHistoryContentContainer.
        listContainer = (TransHistoryContentContainer)Skeleton.getInstance()
                .generateContainer("trans.history_content.list", info);
        // The fetcher copies date as it is now, so later changes to the field do not reach it.
        listContainer.setFetcher(new ContentFetcher(date));
        View containerView = listContainer.onCreateView(this, null, contentRoot, savedInstanceState);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentRoot.addView(containerView, params);
        listContainer.onCreate();
    }

    private void setupTitleBarButtons() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        Button settingBtn1 = new Button(this);
        settingBtn1.setBackgroundResource(R.drawable.device_transhistory_copy_press);
        settingBtn1.setEnabled(true);
        Button settingBtn2 = new Button(this);
        settingBtn2.setBackgroundResource(R.drawable.device_transhistory_delete_press);
        settingBtn2.setEnabled(true);
        ImageView back = (ImageView)findViewById(R.id.iv_setting_common_back);
        back.setImageResource(R.drawable.device_trans_back_dark);
        // Both buttons are 18dp squares, centred vertically and pinned to the right edge. Only
        // their right margins differ, 58dp for copy and 20dp for delete, which places copy to the
        // left of delete.
        int wh1 = DensityUtils.dip2px(this, 18);
        int wh2 = DensityUtils.dip2px(this, 18);
        RelativeLayout.LayoutParams settingLp = new RelativeLayout.LayoutParams(wh1, wh2);
        settingLp.addRule(RelativeLayout.CENTER_VERTICAL);
        settingLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingLp.rightMargin = DensityUtils.dip2px(this, 58);
        RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.rlTitleBar);
        titleBar.addView(settingBtn1, settingLp);
        RelativeLayout.LayoutParams settingLp1 = new RelativeLayout.LayoutParams(wh1, wh2);
        settingLp1.addRule(RelativeLayout.CENTER_VERTICAL);
        settingLp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingLp1.rightMargin = DensityUtils.dip2px(this, 20);
        titleBar.addView(settingBtn2, settingLp1);
        settingBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyTransHistory();
            }
        });
        settingBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button calls delete(); the cancel listener does nothing beyond
                // the dialog's own handling.
                TransDialog.Builder dia = new TransDialog.Builder(TransHistoryContentActivity.this)
                        .setTitleRes(R.string.device_trans_delete_dialog_title)
                        .setContentRes(R.string.device_trans_delete_dialog_message)
                        .setPositiveButtonRes(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete();
                            }
                        })
                        .setNegativeButtonRes(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                TransDialog dialog = dia.build();
                // The dialog is sized to 80% of the screen width using integer math, so a 1080px
                // screen gives 1080/10 = 108, times 8 = 864px.
                dialog.getWindow().setLayout((int)(mWidth / 10) * 8, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });
    }


    private void copyTransHistory(){
        final ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first task builds the text and fills the clipboard, returning whether it did. The
        // second task shows the matching toast and reports statistics only on success.
        TaskFlow.create().submit(new Task<Void, Boolean>() {
            @Override
            public Boolean run(Void input) {
                String transFrom;
                String transTo ;
                StringBuilder transFromAll = new StringBuilder();
                // Nothing has been loaded yet, so there is nothing to copy and the failure toast
                // is shown.
                if (transDataList == null) {
                    return false;
                }
                // Each record becomes its source line followed by its translation
                for (TransData transData : transDataList) {
                    // A newline separates records, with none added before the first, so records
                    // (a, b) and (c, d) become the four lines a, b, c, d.
                    if (transFromAll.length() != 0) {
                        transFromAll.append("\n");
                    }
                    transFrom = transData.getTransFrom();
                    transTo = transData.getTransTo();
                    transFromAll.append(String.format("%s\n%s", transFrom, transTo));
                }
                if (clipboardManager != null) {
                    // The label only describes the clip; the joined string is the text that gets
                    // copied.
                    ClipData clipData = ClipData.newPlainText("transFrom", transFromAll.toString());
                    clipboardManager.setPrimaryClip(clipData);
                    return true;
                }
                return false;
            }
        }).then(new Task<Boolean, Void>() {
            @Override
            public Void run(Boolean input) {
                if (input) {
                    ToastUtils.show(TransHistoryContentActivity.this, getString(R.string.device_trans_copy_success));
                   TransStatistics.reportCopy(transMode);
                } else {
                    ToastUtils.show(TransHistoryContentActivity.this, getString(R.string.device_trans_copy_failed));
                }
                return null;
            }
        }).execute();

    }

    private void delete() {
        // deleteByDate returns the number of rows removed, and that count decides whether the
        // change is announced.
        TaskFlow.create().submit(new Task<Void, Integer>() {
            @Override
            public Integer run(Void input) {
                TransHistoryDatabase database = TransHistoryDatabase.getInstance(TransHistoryContentActivity.this);
                return database.transHistoryDao().deleteByDate(date);
            }
        }).then(new Task<Integer, Void>() {
            @Override
            public Void run(Integer input) {
                // The event is posted only when at least one row went. TransHistoryFragment
                // subscribes to it and reloads its list when the mode matches.
                if (input > 0) {
                    EventBus.getDefault()
                            .post(new TransRecordActionEvent(date, transMode));
                }
                // The screen closes whether or not anything was deleted.
                finish();
                return null;
            }
        }).execute();
    }

    /**
     * Adds a mode-specific prefix to the base title for the three known modes; any other mode
     * leaves the base title unchanged. Calling equals on the literals means a null transMode
     * simply falls through.
     */
    @Override
    protected String getTitleName() {
        String str = getString(R.string.device_trans_history_content);
        if("MEETING".equals(transMode)){
            str = "听译"+str;
        }else if("DIALOGUE".equals(transMode)){
            str = "对话"+str;
        }else if("CHAT".equals(transMode)){
            str = "畅聊"+str;
        }
        return str;
    }




    /**
     * Loads the records for one date and turns each one into a list row of type
     * trans.history_detail_item.
     */
    private class ContentFetcher extends Fetcher {

        private long date;

        public ContentFetcher(long date) {
            this.date = date;
        }

        @Override
        public void fetch(final FetchCallback callback) {
            // Marks a fetch as in progress; deliverItems clears the flag when it hands the items
            // back.
            setIsFetching(true);
            loadTransData(callback);
        }

        private void loadTransData(final FetchCallback callback) {
            final TransHistoryResult result = new TransHistoryResult();
            TaskFlow.create().submit(new Task<Void, List<TransData>>() {
                @Override
                public List<TransData> run(Void input) {
                    TransHistoryDatabase database = TransHistoryDatabase.getInstance(getContext());
                    return database.transHistoryDao().queryByDate(date);
                }
            }).then(new Task<List<TransData>, Void>() {
                @Override
                public Void run(List<TransData> input) {
                    // A null or empty result is reported as failure code 2, the same code
                    // TransHistoryFragment uses.
                    if (input == null || input.isEmpty()) {
                        callback.onFailed(2);
                    } else {
                        result.list = input;
                        deliverItems(callback, result);
                    }
                    return null;
                }
            }).execute();
        }

        private void deliverItems(FetchCallback callback, TransHistoryResult result) {
            List<CommonItemInfo> itemInfos = new ArrayList<>();
            // Stores the loaded records on the activity so copyTransHistory works on exactly what
            // the list shows.
            transDataList = result.list;
            for (TransData transData : transDataList) {
                CommonItemInfo info = new CommonItemInfo();
                info.setType("trans.history_detail_item");
                // Each row gets a type string and id pair; the history list in
                // TransHistoryFragment uses a different pair for its rows.
                info.setTypeId(4109);
                TransHistoryDetailInfo transItem = new TransHistoryDetailInfo();
                transItem.mTransData = transData;
                info.setItemData(transItem);
                itemInfos.add(info);
            }
            // Clears the fetching flag before the items are handed to the callback.
            setIsFetching(false);
            callback.onSuccess(itemInfos);
        }
    }
}
