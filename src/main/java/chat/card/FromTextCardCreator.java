package chat.card;

import com.baidu.duer.superapp.chat.R;

/** A received text message (the sender's portrait and name on the left). */
public class FromTextCardCreator extends ChatCardBase {

    @Override
    public int typeId() {
        return 13003;
    }

    @Override
    public int layout() {
        return R.layout.chat_from_text_item_card;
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
