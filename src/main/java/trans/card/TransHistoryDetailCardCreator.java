package trans.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.trans.data.TransData;

/** One sentence of a conversation's records (card 4109): what was said and its translation. */
public class TransHistoryDetailCardCreator extends BaseCardCreator {
    public TextView fromView;
    public TextView toView;

    @Override
    public int typeId() {
        return 4109;
    }

    @Override
    public int layout() {
        return R.layout.trans_history_detail_item;
    }

    @Override
    public void onCreateView(View view) {
        fromView = view.findViewById(R.id.trans_history_detail_item_from);
        toView = view.findViewById(R.id.trans_history_detail_item_to);
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        TransData data = ((TransHistoryDetailInfo) info.getItemData()).mTransData;
        if (data == null) {
            return;
        }
        fromView.setText(data.getTransFrom());
        toView.setText(data.getTransTo());
    }
}
