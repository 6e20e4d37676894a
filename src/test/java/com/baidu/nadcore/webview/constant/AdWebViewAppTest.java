package com.baidu.nadcore.webview.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.baidu.nadcore.cmd.model.SchemeModel;
import com.baidu.nadcore.webview.AdWebActivityStandard;
import com.baidu.nadcore.webview.cmd.EasyBrowseAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewAppTest {
    @Test
    public void aNewWindowSchemeOpensTheBrowserOnceWhenTheCoreIsMadeHere() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AdWebViewApp.class, "sInitState", AdWebViewApp.INIT_STATE_NONE);
        new EasyBrowseAction().handle(app, new SchemeModel(Uri.parse("nadcore://easybrowse?url=x&newbrowser=1")), null, null);
        assertEquals(AdWebActivityStandard.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
