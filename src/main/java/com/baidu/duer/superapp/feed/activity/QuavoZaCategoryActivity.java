/*
 * Hosts one QuavoZaCategoryFragment in a titled screen reached through the route
 * "/feed/QuavoZaCategoryActivity", and passes the launching intent's extras to that fragment
 * unchanged as its arguments.
 */
package com.baidu.duer.superapp.feed.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.fragment.QuavoZaCategoryFragment;

@Route(path = "/feed/QuavoZaCategoryActivity")
public class QuavoZaCategoryActivity extends CommonTitleActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_activity_quavoza_category);
        // When the intent carries no extras this is null, and the fragment then gets null
        // arguments.
        final Bundle args = getIntent().getExtras();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new QuavoZaCategoryFragment();
        fragment.setArguments(args);
        // replace removes any fragment the container already holds, such as one restored from
        // savedInstanceState, so only this new instance stays.
        transaction.replace(R.id.ll_quavoza_square, fragment);
        transaction.commit();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.feed_quavoza_category);
    }
}
