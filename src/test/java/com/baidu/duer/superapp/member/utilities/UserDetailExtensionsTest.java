package com.baidu.duer.superapp.member.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.duer.superapp.member.data.Circle;
import com.baidu.duer.superapp.member.data.CircleUserJoin;
import com.baidu.duer.superapp.member.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account, family circle: the line under a member in the circle's member list (CircleUserViewHolder) tells the
 * manager how many permissions that member has, counted for the circle's kind of device; a speaker circle shows
 * none, a user the manager created says so, and the name carries the member's nickname in this circle.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailExtensionsTest {

    private static Circle circle(String type) {
        Circle circle = new Circle(1L);
        circle.setType(type);
        return circle;
    }

    private static User user(String type) {
        User user = new User("u-1");
        user.setType(type);
        user.setDisplayName("妈妈");
        return user;
    }

    @Test
    public void managerSeesTheMemberPermissionsCountedForTheCircleKind() {
        User member = user(CircleDataExtensionsKt.USER_TYPE_REAL);
        CircleUserJoin join = new CircleUserJoin(1L, "u-1");
        join.setWelvoNoAuth(true);
        join.setDropInAuth(true);
        join.setRemoteControlAuth(false);
        join.setParentControlAuth(true);          // counts for a member who is not the manager
        join.setWatchListenAuth(true);

        assertEquals("已开启3个权限", UserDetailExtensionsKt.getUserDesc(member, join, circle(CircleDataExtensionsKt.CIRCLE_TYPE_SHOW), true, true));
        assertEquals("已开启1个权限", UserDetailExtensionsKt.getUserDesc(member, join, circle(CircleDataExtensionsKt.CIRCLE_TYPE_WATCH), true, true));
        assertNull(UserDetailExtensionsKt.getUserDesc(member, join, circle(CircleDataExtensionsKt.CIRCLE_TYPE_SPEAKER), true, true));
        assertNull(UserDetailExtensionsKt.getUserDesc(member, join, circle(CircleDataExtensionsKt.CIRCLE_TYPE_SHOW), false, true));

        join.setPrivacyAuth(false);
        assertEquals("未开启权限", UserDetailExtensionsKt.getUserDesc(member, join, circle(CircleDataExtensionsKt.CIRCLE_TYPE_SHOW), true, false));
    }

    @Test
    public void createdUsersAndNicknamesAreNamed() {
        User child = user(CircleDataExtensionsKt.USER_TYPE_VIRTUAL);
        CircleUserJoin join = new CircleUserJoin(1L, "u-1");

        assertEquals("我创建的用户", UserDetailExtensionsKt.getUserDesc(child, join, circle(CircleDataExtensionsKt.CIRCLE_TYPE_SPEAKER), true, true));
        assertEquals("管理员创建的用户", UserDetailExtensionsKt.getUserDesc(child, join, circle(CircleDataExtensionsKt.CIRCLE_TYPE_SHOW), false, true));
        child.setWechat("wx-1");
        assertEquals("已关联微信控制设备", UserDetailExtensionsKt.getUserDesc(child, join, circle(CircleDataExtensionsKt.CIRCLE_TYPE_SHOW), false, true));

        assertEquals("妈妈", UserDetailExtensionsKt.getNameDesc(child, join));
        join.setNickname("小红妈");
        assertEquals("妈妈(小红妈)", UserDetailExtensionsKt.getNameDesc(child, join));
        assertEquals(UserDetailViewType.VIRTUAL_MANAGE, UserDetailExtensionsKt.getUserDetailViewType(true, child));
    }
}
