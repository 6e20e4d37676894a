package com.baidu.duer.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.service.share.ShareCallback;
import com.baidu.duer.superapp.service.share.ShareResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing from a community page (the share service's shareWithPermissions): the sheet lists the allowed targets and
 * then the community actions; "copy link" copies the title and address given for that target and reports success,
 * "report" reports progress to the page instead of sharing, and a page that only wants a hint shows it and shares
 * nothing. A pick made before the page set its callback still shares, and a picture that is not base64 reports a
 * failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareProviderImplTest {
    private final List<String> told = new ArrayList<>();
    private Activity page;
    private ShareProviderImpl share;

    @Before
    public void setUp() {
        HostApplication.install();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        share = new ShareProviderImpl();
        share.setShareCallback(new ShareCallback() {
            @Override
            public void onResult(ShareResult result) {
                told.add("result " + result.getCode());
            }

            @Override
            public void onProgress(int action, int value) {
                told.add("progress " + action + " " + value);
            }
        });
    }

    private void openSheet(String hint) {
        share.shareWithPermissions(page, new int[]{1, 5}, new int[]{0},
                new String[]{"wechat title", "link title"}, new String[]{"d1", "d2"},
                new String[]{"https://a.example/1", "https://a.example/2"}, new String[]{null, null}, hint);
        ShadowLooper.idleMainLooper();
    }

    /** The sheet's entries by their titles, in order; taps the one named. */
    private static List<String> entries(Dialog sheet, String tap) {
        List<String> titles = new ArrayList<>();
        collect(sheet.getWindow().getDecorView(), titles, tap);
        return titles;
    }

    private static boolean collect(View view, List<String> titles, String tap) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && child.getParent() instanceof ViewGroup
                        && ((View) child.getParent()).hasOnClickListeners()) {
                    String title = ((TextView) child).getText().toString();
                    titles.add(title);
                    if (title.equals(tap)) {
                        ((View) child.getParent()).performClick();
                        return true;
                    }
                } else if (collect(child, titles, tap)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void copyLinkCopiesThatTargetsTitleAndAddress() {
        openSheet(null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(List.of(page.getString(R.string.share_wexin), page.getString(R.string.share_link), "举报"),
                entries(sheet, null));

        entries(sheet, page.getString(R.string.share_link));
        assertEquals("link title\nhttps://a.example/2", clipboard());
        assertEquals(List.of("result 0"), told);
        assertFalse(sheet.isShowing());

        openSheet(null);
        entries(ShadowDialog.getLatestDialog(), "举报");
        assertEquals(List.of("result 0", "progress 2 0"), told);
    }

    @Test
    public void pageWithAHintOnlyShowsIt() {
        openSheet("分享功能暂未开放");
        entries(ShadowDialog.getLatestDialog(), page.getString(R.string.share_link));

        assertEquals("分享功能暂未开放", ShadowToast.getTextOfLatestToast());
        assertEquals(null, clipboard());
        assertTrue(told.isEmpty());
    }

    @Test
    public void aPickBeforeAnyCallbackIsSetStillShares() {
        ShareProviderImpl plain = new ShareProviderImpl();
        plain.requestPermissions(page, new int[]{1, 5}, new String[]{"wechat title", "link title"},
                new String[]{"d1", "d2"}, new String[]{"https://a.example/1", "https://a.example/2"},
                new String[]{null, null});
        ShadowLooper.idleMainLooper();

        entries(ShadowDialog.getLatestDialog(), page.getString(R.string.share_link));
        assertEquals("link title\nhttps://a.example/2", clipboard());
    }

    @Test
    public void aPictureThatIsNotBase64ReportsAFailure() {
        share.shareWithConfirm(page, new int[]{1}, "base64://not base64!", false, null);
        ShadowLooper.idleMainLooper();

        entries(ShadowDialog.getLatestDialog(), page.getString(R.string.share_wexin));
        assertEquals(List.of("result 1"), told);
    }
}
