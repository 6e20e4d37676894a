/* Stand-in for the app's own-music "today's recommendation" card app.qplaycard.JalvozoRecommendCardCreator (package
 * absent from the first commit): the card (type id 2231) that QPlayCardFactory makes for a "jalvozo_music.recommend"
 * item, the same TodayRecommendInfo shown as the QQ Music card shows it. */
package app.qplaycard;

public class JalvozoRecommendCardCreator extends QQRecommendCardCreator {
    @Override
    public int typeId() {
        return 2231;
    }
}
