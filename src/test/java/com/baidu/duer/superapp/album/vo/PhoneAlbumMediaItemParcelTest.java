package com.baidu.duer.superapp.album.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picked phone video crosses a Bundle (saved state, an Intent) whole: its duration and uri come back as they went. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlbumMediaItemParcelTest {

    @Test
    public void aVideoComesBackThroughABundle() {
        PhoneAlbumMediaItem video = new PhoneAlbumMediaItem(5L, "video/mp4", "v.mp4", 2048L,
                "/sdcard/DCIM/v.mp4", "15000", true, 1700000000L);
        Bundle out = new Bundle();
        out.putParcelable("item", video);
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle in = Bundle.CREATOR.createFromParcel(parcel);
        in.setClassLoader(PhoneAlbumMediaItem.class.getClassLoader());
        parcel.recycle();

        PhoneAlbumMediaItem back = in.getParcelable("item");
        assertEquals("15000", back.durtion);
        assertEquals(video.getUri(), back.getUri());
        assertEquals(true, back.isVideo);
        assertEquals(Long.valueOf(1700000000L), back.modifiedTime);
        assertEquals(video, back);
    }

    @Test
    public void aPictureWithoutModifiedTimeComesBackThroughAParcel() {
        PhoneAlbumMediaItem picture = new PhoneAlbumMediaItem(6L, "image/jpeg", "p.jpg", 1024L, "/sdcard/DCIM/p.jpg");
        Parcel parcel = Parcel.obtain();
        picture.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PhoneAlbumMediaItem back = PhoneAlbumMediaItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertNull(back.modifiedTime);
        assertEquals(picture, back);
    }
}
