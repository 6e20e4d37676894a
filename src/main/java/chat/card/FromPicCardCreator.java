package chat.card;

import com.baidu.duer.superapp.chat.R;

/** A received pic message (the sender's portrait and name on the left). */
public class FromPicCardCreator extends ChatCardBase {

    @Override
    public int typeId() {
        return 13005;
    }

    @Override
    public int layout() {
        return R.layout.chat_from_pic_item_card;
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
