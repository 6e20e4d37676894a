/*
 * Shows the translation records saved for one query date as a list, with title-bar buttons that
 * copy them all to the clipboard or delete them. onCreate reads the date and mode from the intent,
 * then builds the title bar and the list container. The container's HistoryContentFetcher loads
 * that date's rows in a Captain task chain and turns each row into a list item. It also stores the
 * rows in transDataList, which the copy action reads later. Deleting removes the date's rows,
 * posts a TimedTextEvent if any were removed, and closes the screen.
 */
package com.baidu.duer.superapp.trans;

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
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.event.TimedTextEvent;
import com.baidu.duer.superapp.device.view.ConnectionDialog;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.data.db.TransHistoryDatabase;

import app.trans.TransHistoryContentContainer;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import model.FetchResult;
import org.greenrobot.eventbus.EventBus;
import app.statistics2.StatisticsEvents;
import app.task.Captain;
import app.task.Task;
import util.DensityUtils;
import app.util5.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人历史记录详情界面
 */
@Route(path = "/trans/TransHistoryContentActivity")
public class TransHistoryContentActivity extends CommonTitleActivity {
    /**
     * The caller must put the date as a long and the mode as a string under these keys.
     */
    private static final String EXTRA_QUERY_DATE = "query_date";
    private static final String EXTRA_TRANS_MODE = "trans_mode";

    /**
     * Falls back to 0 when the intent has no date extra; the fetcher is built with this value.
     */
    public long queryDate;

    public TransHistoryContentContainer historyContainer;

    public TextView transFromView;
    public TextView transToView;

    public String emptyFromText = "";
    public String emptyToText = "";

    public ViewGroup rootView;
    /**
     * Assigned only in HistoryContentFetcher.buildItems. It stays null until a load returns rows,
     * and copying while it is null reports failure.
     */
    public List<TransData> transDataList;
    public String transMode;
    /**
     * Display width in pixels, saved here so the delete dialog can be sized from it.
     */
    public int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initHistoryContainer, because the fetcher copies queryDate
        // when it is constructed.
        queryDate = getIntent().getLongExtra(EXTRA_QUERY_DATE, 0);
        transMode = getIntent().getStringExtra(EXTRA_TRANS_MODE);

        setContentView(R.layout.trans_history_content_activity);

        transFromView = findViewById(R.id.trans_from);
        transToView = findViewById(R.id.trans_to);
        initTitleBar();
        initHistoryContainer(savedInstanceState);
    }

    public final void initTitleBar() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels.
        screenWidth = wm.getDefaultDisplay().getWidth();
        Button copyButton = new Button(this);
        copyButton.setBackgroundResource(R.drawable.trans_history_copy_press);
        copyButton.setEnabled(true);
        Button deleteButton = new Button(this);
        deleteButton.setBackgroundResource(R.drawable.trans_history_delete_press);
        deleteButton.setEnabled(true);
        ImageView back = findViewById(com.baidu.duer.superapp.core.R.id.iv_setting_common_back);
        back.setImageResource(R.drawable.trans_back_dark);

        // Both buttons are 18dp squares, right-aligned and vertically centred. Copy sits 58dp from
        // the right edge and delete 20dp, so copy spans 58–76dp from the edge and delete 20–38dp,
        // leaving a 20dp gap.
        int copyWidth = DensityUtils.dp2px(this, 18);
        int copyHeight = DensityUtils.dp2px(this, 18);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(copyWidth, copyHeight);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DensityUtils.dp2px(this, 58);
        RelativeLayout titleBar = findViewById(R.id.rlTitleBar);
        titleBar.addView(copyButton, layoutParams);

        RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(copyWidth, copyHeight);
        delParams.addRule(RelativeLayout.CENTER_VERTICAL);
        delParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        delParams.rightMargin = DensityUtils.dp2px(this, 20);
        titleBar.addView(deleteButton, delParams);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyTransToClipboard();
            }
        });

        // Deletion only runs after the dialog's confirm button is pressed; the cancel handler does
        // nothing.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDialog dialog = new ConnectionDialog.Builder(TransHistoryContentActivity.this)
                        .setTitle(com.baidu.duer.superapp.device.R.string.device_trans_delete_dialog_title)
                        .setMessage(com.baidu.duer.superapp.device.R.string.device_trans_delete_dialog_message)
                        .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                delete();
                            }
                        })
                        .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .create();
                // Integer division happens before the multiply, so the dialog gets roughly 80% of
                // the width. For example, 1080px gives 108*8 = 864, and 1085px also gives 864.
                dialog.getWindow().setLayout(screenWidth / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT);//8对应dialog设置的宽度为8

                dialog.show();
            }
        });
    }

    /**
     * The first Captain stage deletes this date's rows and returns the deleted count, which the
     * second stage receives.
     */
    private void delete() {
        Captain.getInstance().submitFunction(new Task<Void, Integer>() {
            @Override
            public Integer apply(Void data) {
                return TransHistoryDatabase.getInstance(TransHistoryContentActivity.this).transHistoryDao()
                        .deleteByQueryDate(queryDate);
            }
        }).then(new Task<Integer, Void>() {
            @Override
            public Void apply(Integer count) {
                // The event is posted only if rows were removed. TransHistoryFragment subscribes
                // to this event type and reloads its list when the event's text matches its mode.
                if (count > 0) {
                    EventBus.getDefault().post(new TimedTextEvent(queryDate, transMode));
                }

                // The screen closes even when nothing was deleted.
                TransHistoryContentActivity.this.finish();
                return null;
            }
        }).execute();
    }

    public final void copyTransToClipboard() {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Captain.getInstance().submitFunction(new Task<Void, Boolean>() {
            @Override
            public Boolean apply(Void data) {
                // Each record becomes its source line followed by its translated line, and a
                // newline goes only between records. For example, records (A, a) and (B, b) give
                // "A\na\nB\nb".
                StringBuilder stringBuilder = new StringBuilder();
                List<TransData> transDatas = TransHistoryContentActivity.this.transDataList;
                // This is null when no load has returned rows yet, since an empty query goes to
                // onFail and never reaches buildItems.
                if (transDatas == null) {
                    return false;
                }
                for (TransData transData : transDatas) {
                    if (stringBuilder.length() != 0) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append(String.format("%s\n%s", transData.getTransFrom(), transData.getTransTo()));
                }

                // A missing clipboard service returns false, so the failure toast is shown.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("transFrom", stringBuilder.toString()));
                    return true;
                }
                return false;
            }
        }).then(new Task<Boolean, Void>() {
            @Override
            public Void apply(Boolean success) {
                if (success) {
                    SystemUtils.showShortToast(TransHistoryContentActivity.this,
                            getString(com.baidu.duer.superapp.device.R.string.device_trans_copy_success));
                    // The copy statistic is reported only when the text reached the clipboard.
                    StatisticsEvents.reportHistoryCopied(transMode);
                } else {
                    SystemUtils.showShortToast(TransHistoryContentActivity.this,
                            getString(com.baidu.duer.superapp.device.R.string.device_trans_copy_failed));
                }
                return null;
            }
        }).execute();

    }

    /**
     * The container is looked up by the "trans.history_content.list" key and cast to
     * TransHistoryContentContainer, so that key must produce that type. The fetcher takes the
     * queryDate already read in onCreate.
     */
    public final void initHistoryContainer(Bundle savedInstanceState) {
        rootView = findViewById(R.id.trans_history_content_root);

        ListInfo listInfo = new ListInfo();
        listInfo.isFooterViewInvisible = true;
        historyContainer = (TransHistoryContentContainer) Skeleton.getInstance().generateContainer(
                "trans.history_content.list", listInfo);
        historyContainer.setFetcher(new HistoryContentFetcher(queryDate));
        // The view is created against rootView, then added to it filling both dimensions. The
        // container's onCreate runs only after its view is in place.
        View view = this.historyContainer.onCreateView(this, null, rootView, savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(view, layoutParams);

        historyContainer.onCreate();
    }

    @Override
    public String getTitleName() {
        String title = getString(com.baidu.duer.superapp.device.R.string.device_trans_history_content);
        // Comparing against the constant handles a null mode; any mode other than these three
        // keeps the plain title.
        if ("MEETING".equals(transMode)) {
            title = "听译" + title;
        } else if ("DIALOGUE".equals(transMode)) {
            title = "对话" + title;
        } else if ("CHAT".equals(transMode)) {
            title = "畅聊" + title;
        }
        return title;
    }

    /**
     * Loads the rows for one date. It keeps its own copy of queryDate, fixed at construction.
     */
    public class HistoryContentFetcher extends Fetcher {
        public long queryDate;

        public HistoryContentFetcher(long queryDate) {
            this.queryDate = queryDate;
        }

        @Override
        public void fetch(FetchCallback callback) {
            // The fetching flag is cleared in buildItems before the success callback.
            setIsFetching(true);
            loadFromDatabase(callback);
        }

        public final void loadFromDatabase(final FetchCallback callback) {
            final FetchResult result = new FetchResult();

            Captain.getInstance().submitFunction(new Task<Void, List<TransData>>() {
                @Override
                public List<TransData> apply(Void data) {
                    // The database query runs in the first Captain stage, and its list is handed
                    // to the second stage.
                    return TransHistoryDatabase.getInstance(HistoryContentFetcher.this.getContext()).transHistoryDao()
                            .queryByQueryDate(queryDate);
                }
            }).then(new Task<List<TransData>, Void>() {
                @Override
                public Void apply(List<TransData> data) {
                    // A null or empty result is reported as onFail(2), and transDataList keeps its
                    // previous value.
                    if(null == data || data.isEmpty()){
                        callback.onFail(2);
                        return null;
                    }

                    result.data = data;
                    buildItems(callback, result);
                    return null;
                }
            }).execute();
        }


        public final void buildItems(FetchCallback callback, FetchResult result) {
            List<CommonItemInfo> commonItemInfoList = new ArrayList<>();

            // Keeps the rows the list was built from, so copying exports exactly what is
            // displayed.
            transDataList = result.data;
            for (TransData data : transDataList) {
                CommonItemInfo commonItemInfo = new CommonItemInfo();
                // Each row is wrapped in a TransHistoryDetailInfo inside a
                // "trans.history_detail_item" item with type id 4109.
                commonItemInfo.setType("trans.history_detail_item");
                commonItemInfo.setTypeId(4109);
                TransHistoryDetailInfo itemData = new TransHistoryDetailInfo();
                itemData.mTransData = data;
                commonItemInfo.setItemData(itemData);
                commonItemInfoList.add(commonItemInfo);
            }

            setIsFetching(false);
            callback.onSuccess(commonItemInfoList);
        }

    }


}
