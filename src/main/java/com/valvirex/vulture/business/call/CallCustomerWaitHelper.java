/*
 * Binds the customer-service wait panel inside a given view. The constructor looks up the child
 * views, fills them from a JSON string and wires the buttons. Each button reports a numeric action
 * code to the UserActionListener. updateData can be called again with new JSON to refresh the wait
 * count.
 */
package com.valvirex.vulture.business.call;

import android.view.View;
import android.widget.TextView;

import com.valvirex.android.utils.CommonDef;
import com.valvirex.android.utils.IntentUtil;
import com.valvirex.vulture.business.call.view.UserActionListener;
import com.valvirex.vulture.manager.BaiduLocationManager;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.ContextUtil;
import com.valvirex.vulture.utils.JsonUtil;
import com.baidu.duer.superapp.service.map.MapProvider;
import com.obvovik.call.R;

import java.net.URI;

public class CallCustomerWaitHelper {

    private View mView;

    private View cancelView;
    private View commentQuestionView;

    private TextView waitCountText;
    private TextView callOutText;
    private TextView telText;
    private String content;
    private UserActionListener mUserActionListener;

    public CallCustomerWaitHelper(View view, String content, UserActionListener mUserActionListener) {
        this.mView = view;
        this.content = content;
        this.mUserActionListener = mUserActionListener;
        // initView must run before updateData, which writes into the looked-up views; the phone
        // number's listener is set inside updateData rather than in initListener.
        initView();
        updateData(content);
        initListener();
    }

    private void initView() {
        cancelView = mView.findViewById(R.id.cancel_call_btn);
        commentQuestionView = mView.findViewById(R.id.comment_question_btn);
        telText = (TextView) mView.findViewById(R.id.customer_tel_text);
        callOutText = (TextView) mView.findViewById(R.id.customer_voice_text);
        waitCountText = (TextView) mView.findViewById(R.id.customer_wait_count_text);
    }

    public void updateData(String content){
        // orderNum picks the branch. With orderNum 3, the wait text is formatted with "3" and the
        // phone number is shown. With 0, the call-out and phone views are hidden and the transfer
        // text is shown. A null result or a negative count leaves every view as it was.
        CustomerWait custommerWait = JsonUtil.toObject(content, CustomerWait.class);
        if(null != custommerWait && custommerWait.orderNum > 0) {
            callOutText.setVisibility(View.VISIBLE);
            waitCountText.setText(String.format(ContextUtil.getContext().getString(R.string.call_customer_wait), String.valueOf(custommerWait.orderNum)));
            telText.setVisibility(View.VISIBLE);
            telText.setText(Uris.getServicePhone());
            // Each refresh with a positive count installs a new listener, replacing the previous
            // one on the same view.
            telText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mUserActionListener) {
                        // call customer service
                        mUserActionListener.onUserAction(38, null);
                    }
                }
            });

        } else if(null != custommerWait && custommerWait.orderNum == 0) {
            callOutText.setVisibility(View.GONE);
            telText.setVisibility(View.GONE);
            waitCountText.setText(ContextUtil.getContext().getString(R.string.call_customer_transfer));
        }
    }

    private void initListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mUserActionListener) {
                    // cancel the call
                    mUserActionListener.onUserAction(2, null);
                }
            }
        });
        commentQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mUserActionListener){
                    // This button sends the same action code as the cancel button before opening
                    // the web page.
                    mUserActionListener.onUserAction(2, null);
                }
                String versionName = CommonDef.getAppVersionName(ContextUtil.getContext());
                MapProvider.Location location =  BaiduLocationManager.instance().getLocation();
                // The page address carries the current longitude, latitude and app version, each
                // passed as a string.
                URI uri = Uris.getFeatureNemoUrl(Double.toString(location.longitude), Double.toString(location.latitude), versionName);
                IntentUtil.loadWebPage(v.getContext(), uri.toString(), ContextUtil.getContext().getString(R.string.featurenemo), false, true);
            }
        });
    }

    /**
     * JSON shape parsed by updateData; orderNum decides which branch it takes.
     */
    public class CustomerWait {
        public int orderNum;
        public int queueNum;
    }
}
