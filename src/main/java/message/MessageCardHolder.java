/*
 * Pairs a message card with an integer position so that both travel as one mutable value.
 */
package message;

import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;

public class MessageCardHolder {
    public MessageCardInfo card;
    public int position;

    public MessageCardHolder(MessageCardInfo card, int position) {
        this.card = card;
        this.position = position;
    }
}
