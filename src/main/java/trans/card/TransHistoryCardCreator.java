package trans.card;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.trans.data.TransData;

import router.Router2;

/**
 * One conversation of a translation mode's history (card 4104, the first sentence of a query):
 * its day and time, the sentence and its translation. A tap opens the conversation's records.
 */
public class TransHistoryCardCreator extends BaseCardCreator {
    public View rootView;
    public TextView dateView;
    public TextView fromView;
    public TextView toView;

    @Override
    public int typeId() {
        return 4104;
    }

    @Override
    public int layout() {
        return R.layout.trans_history_card_item;
    }

    @Override
    public void onCreateView(View view) {
        rootView = view.findViewById(R.id.trans_history_item_root);
        dateView = view.findViewById(R.id.history_date);
        fromView = view.findViewById(R.id.history_chinese);
        toView = view.findViewById(R.id.history_english);
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        final TransData data = ((TransHistoryDetailInfo) info.getItemData()).mTransData;
        if (data == null) {
            return;
        }
        dateView.setText(DateUtils.formatDateTime(getContext(), data.getQueryDate(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        fromView.setText(data.getTransFrom());
        toView.setText(data.getTransTo());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router2.getInstance().build("/trans/TransHistoryContentActivity")
                        .withLong("query_date", data.getQueryDate())
                        .withString("trans_mode", data.getTranMode())
                        .navigation(v.getContext());
            }
        });
    }
}
