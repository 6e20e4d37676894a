/*
 * Download operate bar that also fills an app info view next to the download button. The parent
 * class does the download setup. On each update this class then re-skins the info view, binds the
 * model to it and sets its background. It also installs a listener that sends a free-click log
 * with the current page, the clicked area and the model's extra parameters.
 */
package com.baidu.nadcore.widget.uitemplate;

import android.view.View;

import com.baidu.nadcore.business.R;
import com.baidu.nadcore.model.AdBaseModel;
import com.baidu.nadcore.stats.Als;
import com.baidu.nadcore.stats.request.ClogBuilder;
import com.baidu.nadcore.widget.view.NadExpressNaBaseView;

public class NadOperateAppInfoDownloadVH extends NadOperateDownloadVH {

    public final SimpleFeedAdInfoView appInfoView;

    public static final boolean DEBUG = false;

    public NadOperateAppInfoDownloadVH(int type, View rootView) {
        super(type, rootView);
        // The result is null when the layout lacks this view, and every use below checks for that.
        appInfoView = (SimpleFeedAdInfoView) rootView.findViewById(R.ViewIds.feed_ad_operate_app_info_view);
        initSkin();
    }

    private void initSkin() {
        if (appInfoView != null) {
            appInfoView.initSkin();
        }
    }

    @Override
    public void update(final AdBaseModel model, NadExpressNaBaseView baseView) {
        super.update(model, baseView);
        initSkin();
        if (appInfoView != null) {
            appInfoView.update(model);
            appInfoView.setBackground(getResources().getDrawable(R.drawable.nad_operate_download_bg));
            appInfoView.setAfterListener(new SimpleAdInfoView.AdInfoAfterClickListener() {
                @Override
                public void afterClick(String area) {
                    // mPage is read when the click happens, so a later setDaPage call is
                    // reflected; model.common must be non-null at that time.
                    clickAdAppInfoAlsLog(ClogBuilder.LogType.FREE_CLICK.type, mPage, area, model.common.extraParam);
                }
            });
        }
    }

    private void clickAdAppInfoAlsLog(String type, String p, String area, String extraInfo) {
        ClogBuilder c = new ClogBuilder();
        c.setType(type);
        c.setPage(p);
        c.setExtraParam(extraInfo);
        c.setArea(area);
        Als.send(c);
    }
}
