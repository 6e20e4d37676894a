/*
 * Opens the common web activity through the router with the URL under web_url plus extraValue and
 * audioType in one Bundle, navigating from the application context.
 */
package app.music;

import android.content.Context;
import android.os.Bundle;

import router.Router2;

public class WebPageLauncher {
    public static void openWebPage(Context context, String url, int extraValue, int audioType) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putInt("", extraValue);
        bundle.putInt("audio_type", audioType);
        Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation(context.getApplicationContext());
    }
}
