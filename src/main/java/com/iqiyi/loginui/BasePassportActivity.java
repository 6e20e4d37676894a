/*
 * Base activity for the passport screens. onCreate applies window and status bar styling from the
 * theme config, then inflates the subclass layout. Back handling depends on how deep the fragment
 * back stack is. PCommand.INSTANCE.clean() runs when back leaves with an empty stack, and again in
 * onDestroy.
 */
package com.iqiyi.loginui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.commands.PCommand;
import com.iqiyi.loginui.utils.StatusBarUtil;
import com.iqiyi.passportsdk.api.Passport;

public abstract class BasePassportActivity extends FragmentActivity {

    public interface OnFragmentListener {
        void onBack();
    }

    /**
     * Layout resource that onCreate inflates as its last step.
     */
    public abstract int getLayoutResId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When the keyboard appears, the window pans instead of resizing, and the keyboard starts
        // hidden when the activity opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        StatusBarUtil.setStatusBarColor(this, PassportUI.INSTANCE.getThemeConfig().statusBarColor());
        if (PassportUI.INSTANCE.getThemeConfig().isStatusBarDarkMode()){
            String deviceType = Passport.INSTANCE.configs().getDeviceType();
            if (!deviceType.toLowerCase().contains("xiaomi")){
                deviceType.toLowerCase().contains("flyme");
            }
            StatusBarUtil.StatusBarLightMode(this, 3);
        }
        setContentView(getLayoutResId());
    }

    @Override
    public void onBackPressed() {
        // With depth 0 the default back runs. With depth 1 the activity finishes instead of
        // popping the last entry. Deeper stacks pop one entry, so 3 entries become 2.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if(count == 0){
            PCommand.INSTANCE.clean();
            super.onBackPressed();
        }else if(count==1){
            this.finish();
        }else{
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        PCommand.INSTANCE.clean();
        super.onDestroy();
    }
}
