package app.callcard;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.business.phonecall.R;
import com.baidu.duer.superapp.business.phonecall.card.entity.PhoneCallCardInfo;

/**
 * The phone-call guide card (type id 3001) that PhoneCallCardFactory makes for a "query_guide.phone" item: the
 * phone-call hint and the item's example queries, one a line.
 */
public class PhoneCallCardCreator extends BaseCardCreator {
    public TextView queryView;

    @Override
    public int typeId() {
        return 3001;
    }

    @Override
    public void onCreateView(View view) {
        queryView = view.findViewById(R.id.text_phone_call);
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        if (info != null && info.getItemData() instanceof PhoneCallCardInfo) {
            queryView.setText(((PhoneCallCardInfo) info.getItemData()).queryStr);
        }
    }

    @Override
    public int layout() {
        return R.layout.phonecall_card;
    }
}
