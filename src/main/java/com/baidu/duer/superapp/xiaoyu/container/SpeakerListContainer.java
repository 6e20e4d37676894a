/*
 * List container for speakers that replaces the default loading view with its own widget. The
 * widget uses a dedicated layout. Its button opens the common web activity through an ARouter
 * route, passing the page address in a Bundle under the web_url key.
 */
package com.baidu.duer.superapp.xiaoyu.container;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.core.container.CommonListContainer;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.obvovik.call.R;

public class SpeakerListContainer extends CommonListContainer {

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return new SpeakerListLoadingWidget(context);
    }

    @Override
    public int getContainerType() {
        return ContainerIds.TYPE_SPEAKER_LIST_CONTAINER;
    }

    public static class SpeakerListLoadingWidget extends CommonLoadingWidget {

        public SpeakerListLoadingWidget(Context context) {
            super(context);

            View btn = findViewById(R.id.button);
            btn.setOnClickListener(v -> {

                Bundle param = new Bundle();
                param.putString("web_url", "https://store.example");
                // The Bundle is attached with with(param), so the web activity reads the address
                // under the web_url key.
                ARouter.getInstance().build("/core/CommonWebActivity").with(param).navigation();

            });
        }

        /**
         * Adds nothing to the parent's empty-state handling.
         */
        @Override
        public void onEmpty() {
            super.onEmpty();
        }

        @Override
        public int getLayoutId() {
            return R.layout.speaker_list_loading_layout;
        }
    }
}
