package app.qplaycard;

import app.audio.card.SingleRowCard;

/**
 * The QPlay single-row card (type id 7001) that QPlayCardFactory makes for a "qplay.music" item: the same
 * SingleRowCardInfo row that the audio module's SingleRowCard shows under type id 2330.
 */
public class SingleRowCardCreator extends SingleRowCard {
    @Override
    public int typeId() {
        return 7001;
    }
}
