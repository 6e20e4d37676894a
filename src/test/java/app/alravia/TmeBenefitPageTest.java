package app.alravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.qplay.R;
import com.baidu.duer.superapp.qplay.activity.TmeDialogActivity;
import com.baidu.duer.superapp.qplay.bean.TmeBenefitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The music benefit page opens with nothing over it; back asks whether to give the benefit up. */
@RunWith(RobolectricTestRunner.class)
public class TmeBenefitPageTest {

    @Test
    public void backAsksToGiveUpTheBenefit() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        TmeBenefitInfo benefit = JSON.parseObject("{\"has_benefit\":true,\"popup_info\":{\"title\":\"Free VIP\","
                + "\"sp_info\":[{\"sp\":\"qq\",\"title\":\"QQ Music VIP\",\"button_text\":\"Claim\"}]}}", TmeBenefitInfo.class);
        Intent intent = new Intent(app, TmeDialogActivity.class)
                .putExtra("type", 3).putExtra("from", "AFTER_LOGIN").putExtra("data", benefit);
        TmeDialogActivity screen = Robolectric.buildActivity(TmeDialogActivity.class, intent).setup().get();
        assertEquals("QQ Music VIP", ((TextView) screen.findViewById(R.id.tme_single_title)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        screen.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.qplay_confirm_to_give_up_tme_rights), ((TextView) asked.findViewById(
                com.baidu.duer.superapp.commonui.R.id.tv_content)).getText().toString());
    }

    @Test
    public void subtitleWithoutMarksShowsWhole() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        TmeBenefitInfo benefit = JSON.parseObject("{\"has_benefit\":true,\"popup_info\":{\"title\":\"Free VIP\","
                + "\"subtitle1\":\"One month free\",\"sp_info\":[{\"sp\":\"qq\",\"title\":\"QQ Music VIP\"}]}}",
                TmeBenefitInfo.class);
        Intent intent = new Intent(app, TmeDialogActivity.class)
                .putExtra("type", 3).putExtra("from", "AFTER_LOGIN").putExtra("data", benefit);
        TmeDialogActivity screen = Robolectric.buildActivity(TmeDialogActivity.class, intent).setup().get();
        assertEquals("One month free",
                ((TextView) screen.findViewById(R.id.tme_select_layout_subtitle1)).getText().toString());
    }
}
