/*
 * Shows the card list with load-more finished and a call transcription tips view inserted beside
 * it. The list's top padding grows by 40dp while the tips view is visible.
 */
package com.baidu.duer.superapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.calltranscription.view.CallTransTipsView;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment;

import app.util5.DensityUtils2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import logging.Logger2;

public class SuperSkillListFragment extends CommonHomeCardListFragment {

    public static final String TAG = "SuperSkillListFragment";

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishLoadMore(true, 0);
        CallTransTipsView callTransTipsView = new CallTransTipsView(requireActivity());
        // Push the list down while the tips view is shown above it
        callTransTipsView.setCallTransTipsViewVisibilityListener(isVisible -> {
            Logger2.tag(TAG).d("CallTransTipsViewVisibilityListener:::" + isVisible);
            // The offset is 40dp converted to pixels when shown, and 0 when hidden. Negative
            // scrollBy moves the content toward the top by the same amount; on hide, only the
            // padding is cleared.
            int offset = isVisible ? DensityUtils2.dpToPx(BaseApplication.appContext, 40.0F) : 0;
            mRecyclerView.setPadding(0, offset, 0, 0);
            mRecyclerView.scrollBy(0, -offset);
        });
        callTransTipsView.setRadius(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) mLoadMoreLayout.getParent()).addView(callTransTipsView, params);
    }

}
