/*
 * Injector for HomeAlbumActivity. It looks up ARouter's SerializationService. It then copies the
 * "clientId" and "deviceId" string extras from the activity's intent into its package-private
 * fields, leaving null when an extra is absent.
 */
package com.baidu.duer.superapp.album.ui.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeAlbumActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeAlbumActivity substitute = (HomeAlbumActivity)target;
    substitute.clientId = substitute.getIntent().getStringExtra("clientId");
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
  }
}
