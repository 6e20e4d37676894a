/*
 * Runs a four-page introductory pager: three image pages, then the login-protocol container as the
 * last page. An indicator image is swapped to match the selected page. Opening the activity marks
 * the user guide as shown in default preferences, and a posted login success closes it. The
 * adapter creates each page view on demand and removes it when the pager discards it.
 */
package com.baidu.duer.superapp.guide;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.R;

import app.util5.PrefsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.baidu.duer.superapp.service.user.LoginSuccessEvent;

public class UserGuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    public ImageView indicatorView;
    /**
     * Holds one drawable per pager position: four entries for the three image pages plus the
     * protocol page. onPageSelected indexes it directly.
     */
    public final int[] indicatorDrawables = new int[]{R.drawable.app_user_guide_indicator1,
            R.drawable.app_user_guide_indicator2,
            R.drawable.app_user_guide_indicator3,
            R.drawable.app_user_guide_indicator4};

    public static class GuidePagerAdapter extends PagerAdapter {

        public final int[] pageImages = new int[]{R.drawable.app_user_guide_first_img,
                R.drawable.app_user_guide_second_img,
                R.drawable.app_user_guide_third_img};

        @Override
        public int getCount() {
            // The extra page is the login-protocol page, so the count is 3 + 1 = 4, with positions
            // 0 to 3.
            return pageImages.length + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough here.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // 最后一页显示登录协议页
            if (position == getCount() - 1) {
                LoginProtocolContainer loginProtocolContainer = (LoginProtocolContainer)
                        Skeleton.getInstance().generateContainer("app.login_protocol", null);
                view = loginProtocolContainer.onCreateView((FragmentActivity) container.getContext(),
                        null, null, null);
                loginProtocolContainer.onCreate();
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.app_user_guide_item, null);
                ImageView pageImageView = view.findViewById(R.id.guideImageview);
                pageImageView.setImageResource(pageImages[position]);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_guide_activity);
        ViewPager viewPager = findViewById(R.id.guideViewPager);
        viewPager.setAdapter(new GuidePagerAdapter());

        viewPager.addOnPageChangeListener(this);
        indicatorView = findViewById(R.id.ivIndicator);
        EventBus.getDefault().register(this);

        // Written as soon as the activity is created, so the guide counts as shown even if the
        // user leaves before the last page.
        PrefsUtils.putDefaultPref(this, "key_user_guide_shown", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position runs from 0 to 3, matching the four indicator drawables, so adding a page
        // needs a matching drawable.
        indicatorView.setImageResource(indicatorDrawables[position]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
