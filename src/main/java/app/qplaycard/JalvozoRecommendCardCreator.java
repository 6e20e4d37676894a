package app.qplaycard;

/**
 * The own-music "today's recommendation" card (type id 2231) that QPlayCardFactory makes for a
 * "jalvozo_music.recommend" item: the same TodayRecommendInfo, shown as the QQ Music card shows it.
 */
public class JalvozoRecommendCardCreator extends QQRecommendCardCreator {
    @Override
    public int typeId() {
        return 2231;
    }
}
