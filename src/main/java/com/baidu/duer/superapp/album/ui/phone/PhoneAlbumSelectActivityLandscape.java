/*
 * Same picker as its parent, registered under a separate route path.
 */
package com.baidu.duer.superapp.album.ui.phone;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/album/PhoneAlbumSelectActivityLandscape")
public class PhoneAlbumSelectActivityLandscape extends PhoneAlbumSelectActivity {
}
