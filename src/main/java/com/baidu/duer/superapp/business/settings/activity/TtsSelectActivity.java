/*
 * Screen that only supplies its title from a string resource, while onCreate just calls the
 * parent's implementation.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;

public class TtsSelectActivity extends CommonTitleActivity{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_tts_select_title);
    }
}
