/*
 * Download operate bar that shows the app name and a progress button. The button's view comes from
 * the download view factory and is driven by a download presenter. Each update re-checks the
 * model, sets the name, releases any previous presenter and builds a new one from the model. The
 * presenter's status callbacks are passed to the download listener only when the callback's bean
 * matches this model's apk URL and download key. Clicks on the button container run the current
 * presenter, and a model without a valid download operator hides the whole bar.
 */
package com.baidu.nadcore.widget.uitemplate;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.nadcore.business.R;
import com.baidu.nadcore.download.consts.AdDownloadCode;
import com.baidu.nadcore.download.model.AdDownloadBean;
import com.baidu.nadcore.download.presenter.AdDownloadPresenterNormal;
import com.baidu.nadcore.download.presenter.IAdDownloadView;
import com.baidu.nadcore.download.presenter.IDownloadStatusCallback;
import com.baidu.nadcore.download.view.DownloadViewFactory;
import com.baidu.nadcore.download.view.IDownloadViewCreator;
import com.baidu.nadcore.model.AdBaseModel;
import com.baidu.nadcore.model.AdDownloadInfo;
import com.baidu.nadcore.widget.view.NadExpressNaBaseView;

public class NadOperateDownloadVH extends NadExpressOperateBar {
    private final TextView mTvAppName;
    /**
     * Hosts the factory-made download view and receives clicks; it must exist in the layout,
     * because the constructor sets its listener without a null check.
     */
    private final RelativeLayout mBtnDownloadContainer;
    private final IAdDownloadView<?> mDownloadView;
    /**
     * Replaced on each valid update and cleared by release; while it is null, clicks on the button
     * do nothing.
     */
    private AdDownloadPresenterNormal mAdAppDownloadPresenter;

    public static final boolean DEBUG = false;

    public NadOperateDownloadVH(int operateType, View rootView) {
        super(operateType, rootView);
        mTvAppName = (TextView) findViewById(R.ViewIds.feed_ad_operate_download_app_name);
        mBtnDownloadContainer = (RelativeLayout) findViewById(R.ViewIds.nad_feed_ad_operate_progress_button);
        // An alpha of zero means the root view draws no background of its own.
        rootView.setBackgroundColor(0x00000000);
        mDownloadView = DownloadViewFactory.getDownloadView(mBtnDownloadContainer,
                IDownloadViewCreator.ViewType.FEED_DOWNLOAD_VIEW);
        mBtnDownloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the click runs whichever presenter the
                // latest update created.
                if (mAdAppDownloadPresenter != null) {
                    mAdAppDownloadPresenter.run();
                }
            }
        });
        initSkin();
    }

    @Override
    public void release() {
        if (mAdAppDownloadPresenter != null) {
            // The field is nulled after release, so a second release or a later click does
            // nothing.
            mAdAppDownloadPresenter.release();
            mAdAppDownloadPresenter = null;
        }
    }

    private void initSkin() {
        if (mTvAppName != null) {
            mTvAppName.setTextColor(getResources().getColor(R.color.NAD_FC1));
        }
    }

    private void updateTextColor(AdBaseModel model) {
        if (mTvAppName == null) {
            return;
        }
        // Models that were already clicked get the FC4 color; all others get FC1.
        mTvAppName.setTextColor(getResources().getColor(model.clicked
                ? R.color.NAD_FC4 : R.color.NAD_FC1));
    }

    private boolean isCallBackValid(AdDownloadBean bean, AdBaseModel model) {
        // Drops callbacks that belong to another download: for example, a bean with the same URL
        // but a different key returns false. TextUtils.equals treats two null values as equal.
        if (bean == null || model == null || model.downloadInfo == null) {
            return false;
        }
        AdDownloadInfo info = model.downloadInfo;
        return TextUtils.equals(bean.downloadUrl, info.apkUrl)
                && TextUtils.equals(bean.getKey(), info.downloadKey);
    }

    @Override
    public void update(final AdBaseModel model, NadExpressNaBaseView baseView) {
        super.update(model, baseView);
        if (NadExpressOperateBar.isOperateDownloadValid(model) && model.operator != null) {
            initSkin();
            // desc must be non-null; an empty text leaves the previous name and color unchanged.
            String text = model.operator.desc.text;
            if (!TextUtils.isEmpty(text) && mTvAppName != null) {
                mTvAppName.setText(text);
                updateTextColor(model);
            }
            // Frees the presenter from an earlier update before building a new one, so a reused
            // holder does not keep an old presenter reporting.
            release();
            // With no extra parameters, no presenter is created, so the button stays inert, no
            // idle event is sent and the bar is not hidden.
            if (TextUtils.isEmpty(model.common.extraParam)) {
                return;
            }
            mAdAppDownloadPresenter =
                    new AdDownloadPresenterNormal(AdDownloadBean.from(model), mDownloadView);
            // The idle event fires once per update, before the status callback is attached.
            if (mNadDownloadListener != null) {
                mNadDownloadListener.onAdDownloadIdle(model);
            }
            mAdAppDownloadPresenter.setDownloadStatusCallback(new IDownloadStatusCallback() {
                @Override
                public void onProgressUpdate(AdDownloadBean downloadBean, float v) {
                    if (mNadDownloadListener != null && isCallBackValid(downloadBean, model)) {
                        mNadDownloadListener.onAdDownloading(model, v);
                    }
                }

                @Override
                public void onStart(AdDownloadBean downloadBean) {
                    if (mNadDownloadListener != null && isCallBackValid(downloadBean, model)) {
                        mNadDownloadListener.onAdDownloadStart(model);
                    }
                }

                @Override
                public void onPause(AdDownloadBean downloadBean) {
                    if (mNadDownloadListener != null && isCallBackValid(downloadBean, model)) {
                        mNadDownloadListener.onAdDownloadPaused(model);
                    }
                }

                @Override
                public void onCancel(AdDownloadBean downloadBean) {
                    // A cancel is reported to the listener as a failure.
                    if (mNadDownloadListener != null && isCallBackValid(downloadBean, model)) {
                        mNadDownloadListener.onAdDownloadFail(model);
                    }
                }

                @Override
                public void onComplete(AdDownloadBean downloadBean) {
                    if (mNadDownloadListener != null && isCallBackValid(downloadBean, model)) {
                        mNadDownloadListener.onAdDownloadFinish(model);
                    }
                }

                @Override
                public void onResume(AdDownloadBean downloadBean) {
                    if (mNadDownloadListener != null && isCallBackValid(downloadBean, model)) {
                        // A resume is reported to the listener as a new start.
                        mNadDownloadListener.onAdDownloadStart(model);
                    }
                }

                @Override
                public void onFail(AdDownloadBean downloadBean, AdDownloadCode adDownloadCode) {
                    if (mNadDownloadListener != null && isCallBackValid(downloadBean, model)) {
                        mNadDownloadListener.onAdDownloadFail(model);
                    }
                }

                @Override
                public void onInstalled(AdDownloadBean downloadBean) {
                    if (mNadDownloadListener != null && isCallBackValid(downloadBean, model)) {
                        mNadDownloadListener.onAdDownloadInstalled(model);
                    }
                }
            });
            // Returning here skips the hide below.
            return;
        }
        // Reached only when the model lacks a valid download operator, and it hides the entire
        // root view.
        setVisibility(View.GONE);
    }
}
