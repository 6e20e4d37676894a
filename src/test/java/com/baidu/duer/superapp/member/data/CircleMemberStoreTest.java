package com.baidu.duer.superapp.member.data;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The family circle store that the member list is saved to: a circle or member sent again is updated in place
 * (its joins kept), and circles that are gone lose their joins while the devices stay.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMemberStoreTest {
    private CircleDatabase db;
    private CircleDeviceJoinDao joins;

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CircleDatabase.class)
                .allowMainThreadQueries().build();
        joins = db.circleDeviceJoinDao();
        db.circleDao().insertOrUpdate(Arrays.asList(new Circle(1), new Circle(2)));
        db.deviceDao().insertOrUpdate(Arrays.asList(new Device(10), new Device(20)));
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static CircleDeviceJoin join(long circle, long device, String nickname) {
        CircleDeviceJoin join = new CircleDeviceJoin(circle, device);
        join.setNickname(nickname);
        return join;
    }

    private String nickname(long circle, long device) {
        try (Cursor c = db.query("SELECT nickname FROM circle_device_join WHERE foreign_circle_id=? "
                + "AND foreign_user_device_id=?", new Object[]{circle, device})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void aMemberSentAgainIsUpdatedAndTheCircleKeepsItsJoins() {
        joins.insertOrUpdate(Collections.singletonList(join(1, 10, "kitchen")));
        joins.insertOrUpdate(Arrays.asList(join(1, 10, "living room"), join(1, 20, "bedroom")));
        assertEquals("living room", nickname(1, 10));
        assertEquals("bedroom", nickname(1, 20));

        Circle renamed = new Circle(1);
        renamed.setNickname("home");
        db.circleDao().insertOrUpdate(renamed);
        assertEquals("home", db.circleDao().getCircleByCircleId(1).getNickname());
        assertEquals(1, joins.isDeviceNumberInCircle(1, 10));
    }

    @Test
    public void joinsOfCirclesThatAreGoneAreDroppedAndTheDevicesStay() {
        joins.insertOrUpdate(Arrays.asList(join(1, 10, "a"), join(2, 20, "b")));

        joins.deleteJoinsForExclusiveCircles(Collections.singletonList(2L));
        assertEquals(0, joins.isDeviceNumberInCircle(1, 10));
        assertEquals(1, joins.isDeviceNumberInCircle(2, 20));

        joins.deleteJoinsForCircle(2);
        assertEquals(0, joins.isDeviceNumberInCircle(2, 20));
        try (Cursor devices = db.query("SELECT * FROM device", null)) {
            assertEquals(2, devices.getCount());
        }
    }
}
