/*
 * Base fragment for the login screens. It gives subclasses a helper that hides the soft keyboard
 * and a hook that passes a keyboard-change listener to SoftKeyBoardListener for the host activity.
 */
package com.iqiyi.loginui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iqiyi.loginui.handler.SoftKeyBoardListener;

public class BaseFragment extends Fragment {
    public int softInputHeight = 0;
    public InputMethodManager imm;

    /**
     * Hides the keyboard for the view that has focus in the host activity. HIDE_NOT_ALWAYS keeps
     * it open if it was shown in forced mode.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Saves the input method service into the imm field, then builds a SoftKeyBoardListener on the
     * host activity. That instance is not stored here.
     */
    public void setSoftInputBoardChangeListener(final SoftKeyBoardListener.OnSoftKeyBoardChangeListener listener) {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        new SoftKeyBoardListener(getActivity(), listener);
    }
}
