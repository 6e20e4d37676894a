/*
 * Copies the launch Intent's extras into PhoneSelectActivity's @Autowired fields. Each int and
 * boolean extra falls back to the field's current value when missing, so the defaults declared in
 * the activity still apply. completeText is read with getStringExtra, which gives null when the
 * extra is missing, and the activity then replaces it with a default string.
 */
package com.baidu.duer.superapp.album.ui.phone;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhoneSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhoneSelectActivity substitute = (PhoneSelectActivity)target;
    substitute.maxSelectCount = substitute.getIntent().getIntExtra("maxSelectCount", substitute.maxSelectCount);
    substitute.directReturn = substitute.getIntent().getBooleanExtra("directReturn", substitute.directReturn);
    substitute.selectCountable = substitute.getIntent().getBooleanExtra("selectCountable", substitute.selectCountable);
    substitute.confirmCountable = substitute.getIntent().getBooleanExtra("confirmCountable", substitute.confirmCountable);
    substitute.completeText = substitute.getIntent().getStringExtra("completeText");
  }
}
