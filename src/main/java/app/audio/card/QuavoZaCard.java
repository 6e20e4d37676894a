/*
 * Shows a fixed grid of eight shortcut entries and turns a tap into navigation and, for some
 * entries, a voice query for a connected speaker. onCreateView resizes each entry's top icon and
 * registers this card as the click listener for all of them. onBindView does nothing, so the
 * card's content comes only from its layout. onClick maps the tapped view id to a statistics
 * event, a web link, a page type and a query string. The first two entries navigate and then
 * return. The others open their link through WebPageLauncher and may then send the query to the
 * selected device after an exit event.
 */
package app.audio.card;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.qplay.QPlayManager;

import app.card2.DividerCardCreator;
import app.music.WebPageLauncher;
import app.audio5.AudioManager2;
import app.util5.DensityUtils2;
import component.AppComponentHolder;
import router.Router2;

public class QuavoZaCard extends DividerCardCreator implements View.OnClickListener {
    @Override
    public int typeId() {
        return 2320;
    }

    @Override
    public int layout() {
        return R.layout.audio_king_kong_card_layout;
    }

    @Override
    public void onCreateView(View view) {
        // A null view returns before any lookup, so no icon is sized and no listener is set.
        if (view == null) {
            return;
        }

        TextView firstTitleView = view.findViewById(R.id.audio_king_kong_first_tv);
        TextView secondTitleView = view.findViewById(R.id.audio_king_kong_second_tv);
        TextView thirdTitleView = view.findViewById(R.id.audio_king_kong_third_tv);
        TextView fourthTitleView = view.findViewById(R.id.audio_king_kong_fourth_tv);
        TextView fifthTitleView = view.findViewById(R.id.audio_king_kong_fifth_tv);
        TextView sixthTitleView = view.findViewById(R.id.audio_king_kong_sixth_tv);
        TextView seventhTitleView = view.findViewById(R.id.audio_king_kong_seventh_tv);
        TextView eighthTitleView = view.findViewById(R.id.audio_king_kong_eight_tv);

        // 35 dp is converted to pixels for the current screen density and used as the side length
        // of every icon.
        int drawableSize = DensityUtils2.dp2px(getActivity(), 35f);

        // Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right,
        // bottom). setCompoundDrawables uses the drawable's bounds exactly as given, so the bounds
        // are set first, which makes each icon a drawableSize square. Each entry in the layout
        // must have a top drawable, or setBounds throws a NullPointerException. The same three
        // steps repeat for the other seven entries.
        Drawable drawFirst = firstTitleView.getCompoundDrawables()[1];
        drawFirst.setBounds(0, 0, drawableSize, drawableSize);
        firstTitleView.setCompoundDrawables(null, drawFirst, null, null);

        Drawable drawSecond = secondTitleView.getCompoundDrawables()[1];
        drawSecond.setBounds(0, 0, drawableSize, drawableSize);
        secondTitleView.setCompoundDrawables(null, drawSecond, null, null);

        Drawable drawFifth = fifthTitleView.getCompoundDrawables()[1];
        drawFifth.setBounds(0, 0, drawableSize, drawableSize);
        fifthTitleView.setCompoundDrawables(null, drawFifth, null, null);

        Drawable drawEighth = eighthTitleView.getCompoundDrawables()[1];
        drawEighth.setBounds(0, 0, drawableSize, drawableSize);
        eighthTitleView.setCompoundDrawables(null, drawEighth, null, null);

        Drawable drawSeventh = seventhTitleView.getCompoundDrawables()[1];
        drawSeventh.setBounds(0, 0, drawableSize, drawableSize);
        seventhTitleView.setCompoundDrawables(null, drawSeventh, null, null);

        Drawable drawFourth = fourthTitleView.getCompoundDrawables()[1];
        drawFourth.setBounds(0, 0, drawableSize, drawableSize);
        fourthTitleView.setCompoundDrawables(null, drawFourth, null, null);

        Drawable drawSixth = sixthTitleView.getCompoundDrawables()[1];
        drawSixth.setBounds(0, 0, drawableSize, drawableSize);
        sixthTitleView.setCompoundDrawables(null, drawSixth, null, null);

        Drawable drawThird = thirdTitleView.getCompoundDrawables()[1];
        drawThird.setBounds(0, 0, drawableSize, drawableSize);
        thirdTitleView.setCompoundDrawables(null, drawThird, null, null);

        // All eight entries share this card as their listener, and onClick tells them apart by
        // view id.
        firstTitleView.setOnClickListener(this);
        secondTitleView.setOnClickListener(this);
        fifthTitleView.setOnClickListener(this);
        eighthTitleView.setOnClickListener(this);
        seventhTitleView.setOnClickListener(this);
        fourthTitleView.setOnClickListener(this);
        sixthTitleView.setOnClickListener(this);
        thirdTitleView.setOnClickListener(this);
    }

    /**
     * Nothing is bound per item: texts, icons and links come from the layout and from onClick.
     */
    @Override
    public void onBindView(CommonItemInfo info, int position) {

    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Default query, kept by the third entry; unknown ids clear it
        String voiceText = "dueros://assistant-query.example/query?q=%e6%92%ad%e6%94%be%e4%bb%8a%e6%97%a5%e6%8e%a8%e8%8d%90%e6%ad%8c%e6%9b%b2";
        // An empty link and pageType 1 are the defaults. pageType is passed as the fourth argument
        // of openWebPage, and only the third entry changes it, to 2 or 0.
        String link = "";
        int pageType = 1;
        int id = view.getId();
        if (id == R.id.audio_king_kong_first_tv) {
            // The first entry opens the map activity with intent_direct_jumpsearch set to false,
            // records its event and returns. It opens no web page and sends no query.
            Router2.getInstance().build("/map/MapActivity").withBoolean("intent_direct_jumpsearch", false).navigate();
            StatisticsUtil.onEvent("b00004000200");
            return;
        } else if (id == R.id.audio_king_kong_second_tv) {
            // The second entry opens a web activity in a new task with the page URL and
            // webview_back_type in a bundle. It then returns without reaching the shared web page
            // and speaker steps below.
            Bundle bundle = new Bundle();
            String url = "https://speaker-portal.example/saiya/html/template.html?title=%E6%89%93%E7%94%B5%E8%AF%9D%E6%94%BB%E7%95%A5&bgUrl=https%3A%2F%2Foss-media.cdn.bcebos.com%2Fcommon%2Fa17c26b4-93c3-fd24-01ce-422639413e1e.jpg&tongji1=call0618&tongji2=call0618";
            bundle.putString("web_url", url);
            bundle.putBoolean("webview_back_type", true);
            Router2.getInstance().build("/core/CommonWebActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withBundle(bundle).navigate();
           // The speaker is interrupted before the URL-clicked event is sent, so any current
           // speech stops before the new request.
           AppComponentHolder.getInstance().getDcsSdk().interruptSpeaker();
           AppComponentHolder.getInstance().getDcsSdk().sendUrlClickedEvent("evnonex://assistant-query.example/query?q=%E6%88%91%E8%A6%81%E6%89%93%E7%94%B5%E8%AF%9D", null, true);
            StatisticsUtil.onEvent("b00004000201");
            return;
        } else if (id == R.id.audio_king_kong_fifth_tv) {
            link = "https://speaker-portal.example/saiya/superapp/unicast.html#/broadcast";
            voiceText = "evnonex://assistant-query.example/query?q=%E6%92%AD%E6%94%BE%E5%B9%BF%E6%92%AD";
            StatisticsUtil.onEvent("b00004000202");
        } else if (id == R.id.audio_king_kong_sixth_tv) {
            link = "https://speaker-portal.example/saiya/superapp/unicast.html#/news";
            voiceText = "evnonex://assistant-query.example/query?q=%E6%88%91%E8%A6%81%E5%90%AC%E6%96%B0%E9%97%BB";
            StatisticsUtil.onEvent("b00004000207");
        } else if (id == R.id.audio_king_kong_third_tv) {
            StatisticsUtil.onEvent("b00004000208");
            // The third entry picks its link and page type from QPlay mode: 2 when QPlay is on, 0
            // when it is off. It keeps the default voiceText.
            if (QPlayManager.getInstance().isQPlayMode()) {
                link = "https://speaker-portal.example/saiya/superapp/unicast.html#/musicRecommend?mode=qq&from=superapp";
                pageType = 2;
            } else {
                link = "https://speaker-portal.example/saiya/superapp/unicast.html#/musicRecommend?mode=jalvozo&from=superapp";
                pageType = 0;
            }
        } else if (id == R.id.audio_king_kong_fourth_tv) {
            link = "https://speaker-portal.example/saiya/superapp/unicast.html#/tag?category=%E5%B0%8F%E8%AF%B4";
            voiceText = "evnonex://assistant-query.example/query?q=%E6%92%AD%E6%94%BE%E5%B0%8F%E8%AF%B4";
            StatisticsUtil.onEvent("b00004000205");
        } else if (id == R.id.audio_king_kong_seventh_tv) {
            voiceText = "evnonex://assistant-query.example/query?q=%E6%92%AD%E6%94%BE%E7%9B%B8%E5%A3%B0";
            link = "https://speaker-portal.example/saiya/superapp/unicast.html#/";
            StatisticsUtil.onEvent("b00004000204");
        } else if (id == R.id.audio_king_kong_eight_tv) {
            link = "https://speaker-portal.example/saiya/superapp/unicast.html#/child";
            voiceText = "dueros://assistant-query.example/query?q=%E6%92%AD%E6%94%BE%E5%84%BF%E7%AB%A5%E6%95%85%E4%BA%8B";
            StatisticsUtil.onEvent("b00004000203");
        } else {
            // An unknown id clears voiceText but still reaches openWebPage below, with the empty
            // link and pageType 1.
            voiceText = "";
        }

        // Every entry that did not return opens its page here, before the speaker step. The page
        // opens whether or not a device is connected.
        WebPageLauncher.openWebPage(getContext(), link, 0, pageType);

        // A connected speaker first leaves its current screen, then gets the query
        if (!AudioManager2.getInstance().isPlaying()) {
            BaseDevice currentDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            // The step needs a non-null selected device whose connection state equals 2. Otherwise
            // the query is not sent.
            if (currentDevice != null && currentDevice.getConnectionState() == 2) {
                // The exit event is sent with an empty payload. The query goes out only from the
                // response callbacks, so it always follows the exit attempt.
                MessageIdHeader header = new MessageIdHeader("ai.evnonex.device_interface.system", "Exited");
                Payload payload = new Payload();
                Event mEvent = new Event(header, payload);

                // voiceText is reassigned in the branches above, so it is not effectively final
                // and cannot be captured directly by the anonymous listener. This final copy is
                // captured instead.
                final String finalVoiceText = voiceText;
                // Both success and failure send the query, so it still reaches the device when the
                // exit event fails. A cancelled event sends nothing.
                AppComponentHolder.getInstance().getDcsSdk().getMessageSender().sendEvent(mEvent, new IResponseListener() {
                    @Override
                    public void onSucceed(int statusCode) {
                        AppComponentHolder.getInstance().getDcsSdk().sendQuery2(finalVoiceText);
                    }

                    @Override
                    public void onFailed(DcsErrorCode errorCode) {
                        AppComponentHolder.getInstance().getDcsSdk().sendQuery2(finalVoiceText);
                    }

                    @Override
                    public void onCancel(String cause) {

                    }
                });
            }
        }
    }
}
