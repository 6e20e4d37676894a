package com.baidu.duer.superapp.mirror.card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment;
import com.baidu.duer.superapp.core.skeleton.DataConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wear.WearModule;

/**
 * The fitness cards of a device's home page (the wearables module's card factory, fed a page answer as the home
 * fragment hands it to its card list): the learning targets (or the slogan without any), preference, recent
 * achievements, plan and course cards are created in the list and show their data.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessCardsTest {

    private static String card(String name, String payload) {
        return "{\"header\":{\"namespace\":\"operation\",\"name\":\"" + name + "\"},\"payload\":" + payload + "}";
    }

    @Test
    public void theHomeCardListCreatesTheFitnessCardsAndShowsTheirData() throws InterruptedException {
        HostApplication.install();
        new WearModule().onInject();
        String answer = "{\"data\":{\"resources\":[" + String.join(",",
                card("RenderFitnessTargetList", "{\"title\":\"学习目标\",\"moreLink\":\"x://t\",\"targetList\":["
                        + "{\"title\":\"减脂计划\",\"subtitle\":\"每天30分钟\",\"current\":12,\"total\":30,\"unit\":\"分钟\","
                        + "\"startLabel\":\"开始训练\",\"startLabelColor\":\"#3C77FC\"}]}"),
                card("RenderFitnessTargetList", "{\"slogan\":\"还没有学习目标\",\"targetList\":[]}"),
                card("RenderFitnessPreference",
                        "{\"title\":\"设置运动偏好\",\"linkText\":\"去设置\",\"link\":\"x://p\"}"),
                card("RenderFitnessRecentAchievements", "{\"title\":\"最近成就\",\"achievementList\":["
                        + "{\"num\":\"120\",\"unit\":\"千卡\",\"subtitle\":\"本周消耗\"}]}"),
                card("RenderFitnessPlanCard", "{\"title\":\"运动方案\",\"plans\":[{\"title\":\"七天入门\"}],"
                        + "\"medalList\":[{\"title\":\"初出茅庐\",\"subtitle\":\"完成首次训练\"}]}"),
                card("RenderFitnessCourse2", "{\"title\":\"推荐课程\",\"list\":[{\"courseTitle\":\"燃脂有氧\","
                        + "\"coach\":\"李教练\",\"courseOffShelvesInfo\":\"\",\"backgroundGroup\":{}}]}")) + "]}}";
        ListInfo info = new ListInfo();
        info.setList(DataConverter.parseCommonItems(answer));
        CommonHomeCardListFragment list = new CommonHomeCardListFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        list.setArguments(args);

        // hosted as the main screen hosts a device's home page, under its AppCompat theme
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), list).commitNow();
        // the fetcher hands the list over from a background coroutine, which posts it to the main thread
        for (int i = 0; i < 500 && list.getMFetcher().isFetching(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder shown = new StringBuilder();
        texts(root, shown);
        for (String text : new String[] {"学习目标", "减脂计划", "12", "/30分钟", "开始训练", "还没有学习目标",
                "设置运动偏好", "去设置", "最近成就", "120", "千卡", "本周消耗", "运动方案", "七天入门", "初出茅庐",
                "推荐课程", "燃脂有氧", "李教练"}) {
            assertTrue(text + " not in " + shown, shown.indexOf("|" + text + "|") >= 0);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append('|').append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
