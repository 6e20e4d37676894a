package show.cards;

import android.view.View;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.show.R;

import config.event.MyProfileChangeEvent;
import router.Router2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The show home's guide to setting the user's avatar and name for video calls: a tap opens the
 * avatar and name screen; the card goes away when closed or once the profile has changed.
 */
public class FunctionGuideCardCreator extends FunctionGuideCard {

    @Override
    public int typeId() {
        return ShowCardTypes.TYPE_SET_AVATAR;
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        super.onBindView(itemInfo, position);
        image.setImageResource(R.drawable.show_home_banner_avatar);
        title.setText(R.string.show_home_avatar_title);
        subtitle.setText(R.string.show_home_avatar_desc);
        rootView.setOnClickListener(v -> Router2.getInstance()
                .build("/xiaoyu/NemoSettingUserAvatarAndNameActivity")
                .navigation(getActivity()));
        closeButton.setOnClickListener(v -> removeCard());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyProfileChangeEvent(MyProfileChangeEvent event) {
        removeCard();
    }
}
