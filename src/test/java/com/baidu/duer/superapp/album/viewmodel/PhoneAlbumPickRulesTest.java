package com.baidu.duer.superapp.album.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumSelectSpec;
import com.baidu.duer.superapp.core.HostApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.file.MediaQueries;

/**
 * The phone album picker's rules: the accepted file types and the folders the media are grouped in, a video picked
 * only on its own, single-select replacing the pick, the pick numbers and the limit.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlbumPickRulesTest {
    private PhoneAlbumSelectViewModel picker;

    @Before
    public void setUp() {
        HostApplication.install();
        picker = new PhoneAlbumSelectViewModel();
    }

    private static PhoneAlbumMediaItem item(long id, boolean video) {
        return new PhoneAlbumMediaItem(id, video ? "video/mp4" : "image/jpeg", id + (video ? ".mp4" : ".jpg"), 10L,
                "/sdcard/DCIM/" + id + (video ? ".mp4" : ".jpg"), video ? "1000" : null, video, id);
    }

    private void open(boolean single, boolean countable, int max) {
        PhoneAlbumSelectSpec spec = new PhoneAlbumSelectSpec();
        spec.singleSelect = single;
        spec.selectCountable = countable;
        spec.maxSelectCount = max;
        picker.initSpec(spec);
    }

    @Test
    public void onlyAcceptedTypesAreListedOneAlbumPerFolder() {
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "mime_type", "_display_name", "_size", "_data",
                "duration", "date_modified"});
        rows.addRow(new Object[]{1L, "image/jpeg", "a.JPG", 5L, "/sdcard/DCIM/a.JPG", null, 3L});
        rows.addRow(new Object[]{2L, "image/png", "b", 5L, "/sdcard/Pictures/b", null, 2L});
        rows.addRow(new Object[]{3L, "image/gif", "c.gif", 5L, "/sdcard/DCIM/c.gif", null, 1L});
        rows.addRow(new Object[]{4L, "image/heic", "d.heic", 5L, "/sdcard/DCIM/d.heic", null, 1L});
        rows.addRow(new Object[]{5L, "image/jpeg", "e.jpg", 5L, "", null, 1L});

        List<PhoneAlbumInfo> albums = MediaQueries.parseExternalAlbums(rows,
                new ArrayList<>(Arrays.asList("jpg", "image/PNG", ".heic")), null);

        assertEquals(2, albums.size());
        assertEquals("DCIM", albums.get(0).name);
        assertEquals(2, albums.get(0).mediaItems.size());      // a.JPG and d.heic; the gif is not accepted
        assertEquals(4L, albums.get(0).mediaItems.get(1).id);
        assertEquals("Pictures", albums.get(1).name);         // accepted by its mime type alone
    }

    @Test
    public void aVideoIsPickedOnlyOnItsOwn() {
        open(false, true, 9);
        picker.selectMediaItem(item(1, false));
        picker.selectMediaItem(item(2, true));           // not with a picture
        assertEquals(1, picker.selection.size());

        picker.removeMediaItem(item(1, false));
        picker.selectMediaItem(item(2, true));
        picker.selectMediaItem(item(3, true));           // not a second video
        picker.selectMediaItem(item(4, false));          // nor a picture with it
        assertEquals(1, picker.selection.size());
        assertTrue(picker.selection.isSelected(item(2, true)));
    }

    @Test
    public void picksAreNumberedInOrderAndStopAtTheLimit() {
        open(false, true, 2);
        picker.selectMediaItem(item(1, false));
        assertFalse(picker.selection.isFull());
        picker.selectMediaItem(item(2, false));
        assertTrue(picker.selection.isFull());
        assertEquals(2, picker.selection.indexOfSelected(item(2, false)));
        assertEquals(-1, picker.selection.indexOfSelected(item(3, false)));

        open(true, false, 1);                               // single select: a new pick replaces the old
        picker.selectMediaItem(item(1, false));
        picker.selectMediaItem(item(2, false));
        assertEquals(1, picker.selection.size());
        assertEquals(1, picker.selection.indexOfSelected(item(2, false)));
    }
}
