package com.baidu.duer.superapp.member.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.member.R;
import com.baidu.duer.superapp.member.data.CircleDeviceJoin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The family circle's rules for a new member (when the form counts as done or empty, its role and music lines) and
 * for a device row (its number line by the visitor's rights, and which devices are account-platform ones).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCreateAndDeviceRulesTest {

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void aNewMemberNeedsAnUploadedPortraitAndAName() {
        UserCreateInfo info = new UserCreateInfo();
        assertTrue(UserCreateExtensionsKt.isEmpty(info));
        info.setAvatarFile(new File("/tmp/p.jpg"));       // a picked file alone is neither done nor filled in
        info.setName("  ");
        assertTrue(UserCreateExtensionsKt.isEmpty(info));
        assertFalse(UserCreateExtensionsKt.isCompleted(info));
        info.setAvatar("https://img.example/p.jpg");
        assertFalse(UserCreateExtensionsKt.isCompleted(info));
        info.setName("Grandma");
        assertTrue(UserCreateExtensionsKt.isCompleted(info));
        assertEquals("未选择", UserCreateExtensionsKt.getRoleDesc(info));
        info.setRole("OLDER");
        assertEquals("长辈", UserCreateExtensionsKt.getRoleDesc(info));
    }

    @Test
    public void musicPreferencesShowTwoTagsAtMostStyleFirst() {
        UserCreateInfo info = new UserCreateInfo();
        assertEquals("未选择", UserCreateExtensionsKt.getMusicPreferDesc(info));
        info.setLanguage(list("粤语"));
        info.setPlayer(list("Jay"));
        assertEquals("Jay、粤语", UserCreateExtensionsKt.getMusicPreferDesc(info));
        info.setStyle(list("Jazz"));
        assertEquals("Jazz、Jay等", UserCreateExtensionsKt.getMusicPreferDesc(info));
        assertTrue(UserCreateExtensionsKt.hasMusicPrefer(info));
    }

    @Test
    public void aDeviceRowsNumberLineFollowsTheVisitorsRights() {
        CircleDeviceJoin join = new CircleDeviceJoin(1L, 2L);
        join.setPrivacyAuth(true);
        assertEquals(R.string.member_main_list_number_format,
                DeviceDetailExtensionsKt.getDeviceDescFormatResId(join, false, false));
        assertEquals(R.string.member_main_list_number_has_auth_format,
                DeviceDetailExtensionsKt.getDeviceDescFormatResId(join, true, false));
        // with the privacy split only the drop-in right counts
        assertEquals(R.string.member_main_list_number_no_auth_format,
                DeviceDetailExtensionsKt.getDeviceDescFormatResId(join, true, true));
        join.setDropInAuth(true);
        assertEquals(R.string.member_main_list_number_has_drop_in_format,
                DeviceDetailExtensionsKt.getDeviceDescFormatResId(join, true, true));
    }

    @Test
    public void onlyIdsAboveTheAccountPlatformBaseAreAccountPlatformDevices() {
        assertFalse(DeviceDetailExtensionsKt.isRtcPlatformDevice(null));
        assertFalse(DeviceDetailExtensionsKt.isRtcPlatformDevice(100000000000L));
        assertTrue(DeviceDetailExtensionsKt.isRtcPlatformDevice(100000000001L));
        assertEquals(DeviceDetailViewType.LOOK_CONNECTED, DeviceDetailExtensionsKt.getDeviceDetailViewType(false, false));
        assertEquals(DeviceDetailViewType.MANAGE_LOCAL, DeviceDetailExtensionsKt.getDeviceDetailViewType(true, true));
    }
}
