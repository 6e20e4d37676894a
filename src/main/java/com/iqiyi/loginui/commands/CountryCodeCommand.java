/*
 * On execute, shows a new country-code picker fragment in the activity's container. When the user
 * picks a code, the picked item goes to cmdCallback and the picker is closed by a back press. Back
 * in the picker just presses back. create and destroy do nothing, and a new fragment is built on
 * every execute.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.countrycode.CountryCodeFragment;
import com.iqiyi.loginui.customwidgets.countrycode.CountryCodeItem;

public class CountryCodeCommand extends BaseCommand {

    private CountryCodeFragment countryCodeFragment;

    public CountryCodeCommand(Activity activity, View fragmentHost) {
        super(activity, fragmentHost);
    }

    @Override
    public void create() {

    }

    @Override
    public void execute() {
        loadCountryCodeFragment();
    }

    @Override
    public void destroy() {

    }

    private void loadCountryCodeFragment() {
        // Nothing is shown once the activity has been released or was never given.
        if (activity == null || activity.get() == null) return;


        countryCodeFragment = new CountryCodeFragment();

        // 1. 事件监听
        countryCodeFragment.setOnFragmentListener(new CountryCodeFragment.OnFragmentListener() {

            @Override
            public void onBack() {
                activity.get().onBackPressed();
            }

            @Override
            public void onCodeChanged(CountryCodeItem code) {
                // The callback is optional. The back press afterwards pops the picker's back-stack
                // entry and returns to the previous screen.
                if (cmdCallback != null) cmdCallback.callback(code);
                activity.get().onBackPressed();
            }
        });

        // 2. 载入Fragment文件
        FragmentTransaction transaction = (((FragmentActivity) activity.get()).getSupportFragmentManager()).beginTransaction();
        transaction.replace(R.id.frame_layout_container, countryCodeFragment);
        // The back-stack entry lets onBackPressed remove the picker instead of leaving the
        // activity.
        transaction.addToBackStack(CountryCodeFragment.class.getSimpleName());
        // Uses plain commit, which throws IllegalStateException if the activity has already saved
        // its state.
        transaction.commit();
    }


}
