/* Stand-in for the video-service TV login lib's screen (tv.landerel.androidphone.tvgloginlib.TvgPassportActivity,
 * not served): the SDK's login screen (com.iqiyi.loginui.PassportActivity) with the SDK set up first. */
package tv.landerel.androidphone.tvgloginlib;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.iqiyi.loginui.PassportActivity;

public class TvgPassportActivity extends PassportActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TvgLoginApp.INSTANCE.init(this);
        super.onCreate(savedInstanceState);
    }
}
