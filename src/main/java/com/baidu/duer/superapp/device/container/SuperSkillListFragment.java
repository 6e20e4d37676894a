/*
 * Runs the base fragment's view setup, then calls the base class's finishLoadMore(true, 0) at
 * once; the list itself comes from the base class.
 */
package com.baidu.duer.superapp.device.container;

import android.os.Bundle;
import android.view.View;

import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuperSkillListFragment extends CommonHomeCardListFragment {

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishLoadMore(true, 0);
    }
}
