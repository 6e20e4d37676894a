/*
 * Shows the SMS-code input screen by putting one ValidateFragment into frame_layout_container and
 * adding it to the back stack. The fragment is created lazily by either execute() or
 * setPhoneInfo() and then reused, so phone info can be given before the screen is shown.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.ValidateFragment;

public class ValidateSmsInputCommand extends BaseCommand {

    private ValidateFragment validateFragment;

    public ValidateSmsInputCommand(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void execute() {
        loadValidateFragment();
    }

    private void loadValidateFragment() {
        if (activity == null || activity.get() == null) {
            return;
        }

        // The fragment is reused across calls, so data set earlier through setPhoneInfo stays with
        // it.
        if (null == validateFragment) {
            validateFragment = new ValidateFragment();
        }

        FragmentTransaction transaction = ((FragmentActivity) activity.get()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_container, validateFragment);
        // The back-stack entry is named after ValidateFragment, so Back returns to the previous
        // screen.
        transaction.addToBackStack(ValidateFragment.class.getSimpleName());
        transaction.commit();
    }

    public void setIValidateInput(ValidateFragment.IValidateInput validateInput) {
        // Does nothing until execute or setPhoneInfo has created the fragment, so the input
        // callback is lost if set too early.
        if (validateFragment != null) {
            validateFragment.setValidateInput(validateInput);
        }
    }

    public void setPhoneInfo(String phone, String areaCode) {
        // Creates the fragment early, so phone info can be stored before execute shows it.
        if (null == validateFragment) {
            validateFragment = new ValidateFragment();
        }

        validateFragment.setPhoneInfo(phone, areaCode);
    }
}
