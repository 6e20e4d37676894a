/*
 * Picks or builds the operate bar holder for an ad model inside a base view's operate container.
 * obtainHolder first validates the model. It reuses the base view's current holder when that
 * holder's type matches what the model needs. Otherwise it clears the container, inflates the
 * layout for the operator type and wraps it in the matching holder. A DOWNLOAD model gets the app
 * info variant when its app info is valid and the plain download variant otherwise, while a CHECK
 * model gets the command variant. The new holder is returned to the caller and is not stored on
 * the base view here.
 */
package com.baidu.nadcore.widget.uitemplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.nadcore.business.R;
import com.baidu.nadcore.model.AdBaseModel;
import com.baidu.nadcore.model.AdOperator;
import com.baidu.nadcore.utils.ViewUtils;
import com.baidu.nadcore.widget.view.NadExpressNaBaseView;

public class NadExpressOperateBarCreator {

    private static final boolean DEBUG = false;

    private final NadExpressNaBaseView baseView;
    private final Context context;

    public NadExpressOperateBarCreator(NadExpressNaBaseView baseView) {
        this.baseView = baseView;
        this.context = baseView.getContext();
    }

    // 是否匹配
    private boolean compareType(AdBaseModel data, int id) {
        // A DOWNLOAD model with valid app info needs type 3 and any other DOWNLOAD model needs
        // type 1, while CHECK needs type 2; for example, a DOWNLOAD model without app info
        // compared with a type 3 holder gives false, so a new holder is built.
        if (data == null || data.operator == null) {
            return false;
        }

        switch (data.operator.type) {
            case DOWNLOAD:
                return data.appInfo != null && data.appInfo.isValid ? id == NadExpressOperateBar.FEED_AD_OPERATE_BAR_TYPE_DOWNLOAD_APP_INFO : id == NadExpressOperateBar.FEED_AD_OPERATE_BAR_TYPE_DOWNLOAD;
            case CHECK:
                return id == NadExpressOperateBar.FEED_AD_OPERATE_BAR_TYPE_COMMAND;
            default:
                return false;
        }
    }

    public NadExpressOperateBar obtainHolder(final AdBaseModel data) {
        // The current holder is read before validation but is only used once the model has passed
        // the checks below.
        NadExpressOperateBar holder = baseView.getOperateBar();
        if (!NadExpressOperateBar.isOperateValid(data)) {
            return null;
        }

        AdOperator operator = data.operator;
        if (operator == null) {
            return null;
        }

        // Reusing keeps the already inflated views and their listeners; on a mismatch the code
        // falls through and rebuilds.
        if (holder != null) { // 类型匹配
            if (compareType(data, holder.mOperateType)) {
                return holder;
            }
        }

        // The operate container must exist in the base view's layout, because removeAllViews is
        // called on it without a check.
        RelativeLayout operateViewLayout = (RelativeLayout) baseView.findViewById(R.ViewIds.nad_feed_ad_operate_view);
        // Inflating with attach set to true appends to this container, so clearing it first leaves
        // the new layout as its only child.
        operateViewLayout.removeAllViews();
        View v = null;
        AdOperator.TYPE style = operator.type;
        if (style == AdOperator.TYPE.DOWNLOAD) { // 下载样式
            // A DOWNLOAD operator without valid download info yields no holder, and the
            // container's old children have already been removed at this point.
            if (data.downloadInfo == null || !data.downloadInfo.isValid) {
                return null;
            }
            if (data.appInfo != null && data.appInfo.isValid) {
                // When inflate attaches to the given root, it returns that root, so the
                // findViewById below searches the whole container.
                v = LayoutInflater.from(context).inflate(
                        R.layout.nad_operate_app_info_view, operateViewLayout, true);
                // Widens the button's tap area by 6 dp; this is skipped when the layout has no
                // such view.
                expandHitArea(v.findViewById(R.ViewIds.nad_feed_ad_operate_progress_button), 6.0f);
                return new NadOperateAppInfoDownloadVH(NadExpressOperateBar.FEED_AD_OPERATE_BAR_TYPE_DOWNLOAD_APP_INFO, v);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.nad_operate_download,
                        operateViewLayout, true);
                expandHitArea(v.findViewById(R.ViewIds.nad_feed_ad_operate_progress_button), 6.0f);
                return new NadOperateDownloadVH(NadExpressOperateBar.FEED_AD_OPERATE_BAR_TYPE_DOWNLOAD, v);
            }
        } else if (style == AdOperator.TYPE.CHECK) { // 行动号召(跳转外链)
            v = LayoutInflater.from(context).inflate(R.layout.nad_operate_command,
                    operateViewLayout, true);
            expandHitArea(v.findViewById(R.ViewIds.nad_feed_ad_operate_command_button), 6.0f);
            return new NadOperateCommandVH(NadExpressOperateBar.FEED_AD_OPERATE_BAR_TYPE_COMMAND, v);
        }
        // Operator types other than DOWNLOAD and CHECK get no holder.
        return null;
    }

    private void expandHitArea(View v, float dp) {
        if (v == null) {
            return;
        }
        ViewUtils.expandHitArea(v.getContext(), v, dp);
    }

}
