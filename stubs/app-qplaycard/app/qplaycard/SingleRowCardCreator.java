/* Stand-in for the app's QPlay single-row card app.qplaycard.SingleRowCardCreator (package absent from the first
 * commit): the card (type id 7001) that QPlayCardFactory makes for a "qplay.music" item; the same SingleRowCardInfo
 * row that the audio module's SingleRowCard shows (type id 2330 there), under the QPlay type id. */
package app.qplaycard;

import app.audio.card.SingleRowCard;

public class SingleRowCardCreator extends SingleRowCard {
    @Override
    public int typeId() {
        return 7001;
    }
}
