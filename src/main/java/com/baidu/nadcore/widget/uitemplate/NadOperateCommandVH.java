/*
 * Call-to-action operate bar that shows an optional description line and a button that opens the
 * operator's scheme. update stores the model as the tag, re-skins the views, then fills the text
 * and wires up the button. A click routes the scheme, sends a click log for the button area and
 * then notifies the feed listener if one is set. When the scheme is empty, the button is hidden
 * and no listener is attached.
 */
package com.baidu.nadcore.widget.uitemplate;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.nadcore.business.R;
import com.baidu.nadcore.cmd.SchemeRouter;
import com.baidu.nadcore.model.AdBaseModel;
import com.baidu.nadcore.stats.Als;
import com.baidu.nadcore.stats.request.ClogBuilder;
import com.baidu.nadcore.widget.view.NadExpressNaBaseView;

public class NadOperateCommandVH extends NadExpressOperateBar {

    private final TextView mTvAppName;
    public final TextView mBtnCommand;

    public NadOperateCommandVH(int type, View rootView) {
        super(type, rootView);
        mTvAppName = (TextView) findViewById(R.ViewIds.feed_ad_operate_command_app_name);
        mBtnCommand = (TextView) findViewById(R.ViewIds.nad_feed_ad_operate_command_button);
        initSkin();
    }

    public void initSkin() {
        // Returns early unless the root view's tag is an ad model, so the call from the
        // constructor only recolors if a model tag is already present; update sets the tag through
        // super.update before calling this.
        if (!(getTag() instanceof AdBaseModel)) {
            return;
        }
        mTvAppName.setTextColor(getResources().getColor(R.color.NAD_FC1));
        mBtnCommand.setTextColor(getResources().getColor(R.color.NAD_FC13));
        // A gradient background is recolored in place with a 2 px stroke; any other background is
        // replaced by the progress button drawable.
        if (mBtnCommand.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) mBtnCommand.getBackground()).setColor(getResources().getColor(R.color.NAD_GC52));
            ((GradientDrawable) mBtnCommand.getBackground()).setStroke(2, getResources().getColor(R.color.NAD_GC53));
        } else {
            mBtnCommand.setBackground(getResources().getDrawable(R.drawable.nad_progress_button_bg));
        }
    }

    @Override
    public void update(final AdBaseModel model, NadExpressNaBaseView baseView) {
        super.update(model, baseView);

        NadExpressOperateBar.isOperateValid(model);

        initSkin();

        // The operator and its desc must be non-null here; a null or empty text hides the label
        // instead of showing it blank.
        String text = model.operator.desc.text;
        if (!TextUtils.isEmpty(text)) {
            mTvAppName.setText(text);
            mTvAppName.setVisibility(View.VISIBLE);
        } else {
            mTvAppName.setVisibility(View.GONE);
        }
        // The button text is set even when the button ends up hidden below.
        mBtnCommand.setText(model.operator.btnText);
        if (!TextUtils.isEmpty(model.operator.btnScheme)) {
            mBtnCommand.setVisibility(View.VISIBLE);
            mBtnCommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is fixed: open the scheme, send the click log, then notify the
                    // listener; the model used is the one captured by this update.
                    SchemeRouter.invoke(model.operator.btnScheme, getContext());
                    Als.send(new ClogBuilder()
                            .setType(ClogBuilder.LogType.CLICK)
                            .setArea(ClogBuilder.Area.BUTTON)
                            .setExtraParam(model.common.extraParam));
                    if (mFeedListener != null) {
                        mFeedListener.onAdClick(model);
                    }
                }
            });
        } else {
            mBtnCommand.setVisibility(View.GONE);
        }
    }
}
