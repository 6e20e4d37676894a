package chat.card;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.chat.R;
import com.baidu.duer.superapp.chat.card.entity.ChatTimeItemInfo;

/** The time line between chat messages (its timestamp in milliseconds, shown as date and time). */
public class TimeCardCreator extends BaseCardCreator {
    public TextView timeView;

    @Override
    public int typeId() {
        return 13008;
    }

    @Override
    public void onCreateView(View view) {
        timeView = view.findViewById(R.id.time);
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        ChatTimeItemInfo item = (ChatTimeItemInfo) info.getItemData();
        timeView.setText(DateUtils.formatDateTime(getContext(), item.timestamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    @Override
    public int layout() {
        return R.layout.chat_time_item_card;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return Integer.MAX_VALUE;
    }
}
