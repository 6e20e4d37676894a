/*
 * Base for the operate bar holders, each wrapping one inflated root view. A holder keeps a fixed
 * operate type, the root view, an optional download listener, an optional feed listener and a page
 * string. Tag, lookup, visibility, context and resources calls are forwarded to the root view.
 * update stores the ad model as the root view's plain tag, so subclasses that call it first can
 * read the model back through getTag. The static checks decide whether a model has an operator
 * and, for downloads, valid download info.
 */
package com.baidu.nadcore.widget.uitemplate;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.nadcore.model.AdBaseModel;
import com.baidu.nadcore.model.AdOperator;
import com.baidu.nadcore.widget.feed.INadDownloadListener;
import com.baidu.nadcore.widget.feed.INadFeedListener;
import com.baidu.nadcore.widget.view.NadExpressNaBaseView;

public abstract class NadExpressOperateBar {

    /**
     * Operate type values that the creator compares against a reused holder's type to decide
     * whether the holder still fits the model.
     */
    public static final int FEED_AD_OPERATE_BAR_TYPE_DOWNLOAD = 1;
    public static final int FEED_AD_OPERATE_BAR_TYPE_COMMAND = 2;
    public static final int FEED_AD_OPERATE_BAR_TYPE_DOWNLOAD_APP_INFO = 3;

    /**
     * Every forwarding method below dereferences this view without a null check, so it must be
     * non-null; only updateContainer tests it.
     */
    public final View mRootView;
    public final int mOperateType;
    public INadDownloadListener mNadDownloadListener;
    public INadFeedListener mFeedListener;
    /**
     * Page value that subclasses put into click logs; it stays null until setDaPage is called.
     */
    public String mPage = null;

    public static final boolean DEBUG = false;

    public NadExpressOperateBar(int operateType, View rootView) {
        this.mOperateType = operateType;
        this.mRootView = rootView;
    }

    /**
     * Subclasses call this first, so the model becomes the root view's tag before their own code
     * reads it.
     */
    public void update(AdBaseModel data, NadExpressNaBaseView imageTextCardView) {
        setTag(data);
    }

    /**
     * Does nothing here; the download holder overrides it to free its presenter.
     */
    public void release() {

    }

    public void setFeedListener(INadFeedListener listener) {
        mFeedListener = listener;
    }

    public void setViewDownloadListener(INadDownloadListener listener) {
        mNadDownloadListener = listener;
    }

    /**
     * Unchecked cast: a wrong type argument fails with ClassCastException at the caller's
     * assignment, not inside this method.
     */
    public final <T> T getTag() {
        return (T) mRootView.getTag();
    }

    public final <T> void setTag(int key, T tag) {
        mRootView.setTag(key, tag);
    }

    public void setDaPage(String page) {
        this.mPage = page;
    }

    public void updateContainer() {
        if (mRootView != null && mRootView.getLayoutParams() != null) {
            // Only the height is reset to wrap content; setLayoutParams is called again so the
            // view requests a new layout after the in-place change.
            mRootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRootView.setLayoutParams(mRootView.getLayoutParams());
        }
    }

    public final <T> T getTag(int key) {
        return (T) mRootView.getTag(key);
    }

    public final <T> void setTag(T tag) {
        mRootView.setTag(tag);
    }

    public final <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public final void setVisibility(int visibility) {
        mRootView.setVisibility(visibility);
    }

    public final Context getContext() {
        return mRootView.getContext();
    }

    public final Resources getResources() {
        return mRootView.getResources();
    }

    public static boolean isOperateValid(AdBaseModel data) {
        return data != null && data.operator != null;
    }

    /**
     * True only for a DOWNLOAD operator whose download info exists and is flagged valid; a null
     * model or null operator gives false.
     */
    public static boolean isOperateDownloadValid(AdBaseModel adBaseModel) {
        if (NadExpressOperateBar.isOperateValid(adBaseModel)) {
            if (adBaseModel.operator.type == AdOperator.TYPE.DOWNLOAD
                    && adBaseModel.downloadInfo != null && adBaseModel.downloadInfo.isValid) {
                return true;
            }
        }
        return false;
    }
}
