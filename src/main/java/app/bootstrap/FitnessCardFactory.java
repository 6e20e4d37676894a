/*
 * Turns fitness-card commands into card data, and card type ids into the creators that render
 * them, as a CardProvider plugged into Skeleton. findItemData picks a model class by command,
 * parses the JSON payload into it, drops the card when isInvalid reports it, runs postProcess and
 * stamps an mTypeId from 18001 to 18011. createCreator returns the creator for each of those same
 * eleven ids, and onRegister sets a recycled-view limit of 1 for each of them. The three methods
 * use the same id set, so a new card type needs a case in all three.
 */
package app.bootstrap;

import app.fitness.CoachListCardCreator;
import app.fitness.CourseCardCreator;
import app.fitness.CourseClassCardCreator;
import app.fitness.FitnessCourseCardCreator;
import app.fitness.FitnessDataPanelCardCreator;
import app.fitness.FitnessMedalListCardCreator;
import app.fitness.FitnessPreferenceCard;
import app.fitness.FitnessScheduleCreator;
import app.fitness.RecentAchievementsCard;
import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.mirror.card.creator.MirrorFitnessPlanCardCreator;
import com.baidu.duer.superapp.mirror.card.creator.MirrorLiveCourseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorCoachListCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorCourseCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorCourseClassCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessCourseCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessDataPanelCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessMedalListCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessPlanCard;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessPreferenceCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessScheduleCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorLiveCourseCardInfo;
import com.baidu.duer.superapp.mirror.card.entity.MirrorRecentAchievementsCardInfo;

/**
 * Declares no fields, so one instance can answer any number of lookups without carrying data
 * between calls.
 */
public class FitnessCardFactory implements CardProvider {

    @Override
    public void release() {
        // Passes this same instance to Skeleton's injectCardFactory and touches nothing else.
        Skeleton.getInstance().injectCardFactory(this);
    }

    @Override
    public void onRegister() {
        // Sets the recycled-view limit to 1 for each of the eleven ids 18001 to 18011, the same
        // ids that findItemData stamps and createCreator handles.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18001, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18002, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18003, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18004, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18005, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18006, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18007, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18008, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18009, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18010, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(18011, 1);
    }

    @Override
    public BaseCardCreator createCreator(int i) {
        BaseCardCreator baseCardCreator = null;
        switch (i) {
            case 18002:
                // Case order does not matter here; 18002 is listed before 18001, but each id maps
                // to exactly one creator.
                baseCardCreator = new CourseClassCardCreator();
                break;
            case 18001:
                baseCardCreator = new CourseCardCreator();
                break;
            case 18003:
                baseCardCreator = new CoachListCardCreator();
                break;
            case 18004:
                baseCardCreator = new FitnessCourseCardCreator();
                break;
            case 18005:
                baseCardCreator = new FitnessMedalListCardCreator();
                break;
            case 18006:
                // Ids 18006 and 18010 use the mirror package's creators, while the other nine come
                // from app.fitness.
                baseCardCreator = new MirrorFitnessPlanCardCreator();
                break;
            case 18007:
                baseCardCreator = new FitnessDataPanelCardCreator();
                break;
            case 18008:
                baseCardCreator = new FitnessPreferenceCard();
                break;
            case 18009:
                baseCardCreator = new RecentAchievementsCard();
                break;
            case 18010:
                baseCardCreator = new MirrorLiveCourseCardCreator();
                break;
            case 18011:
                baseCardCreator = new FitnessScheduleCreator();
                break;
            default:
                break;
        }
        return baseCardCreator;
    }

    @Override
    public BaseItemData findItemData(String command, String data) {
        BaseItemData cardInfo = null;
        // command must not be null, because a Java switch on a null String throws
        // NullPointerException before any case is tried.
        switch (command) {
            case "operation.RenderFitnessRecentAchievements":
                // fastjson's parseObject builds a new MirrorRecentAchievementsCardInfo from the
                // payload, or returns null when there is nothing to parse.
                MirrorRecentAchievementsCardInfo recentAchievementsCardInfo = JSON.parseObject(data, MirrorRecentAchievementsCardInfo.class);
                // If parsing gives null, a default-constructed instance takes its place, so an
                // empty payload renders only if a fresh card passes isInvalid.
                if (recentAchievementsCardInfo == null) {
                    recentAchievementsCardInfo = new MirrorRecentAchievementsCardInfo();
                    if (recentAchievementsCardInfo.isInvalid()) {
                        return null;
                    }
                }
                // A parsed card that fails validation returns null here, so it never gets a type
                // id and never reaches a creator.
                if (recentAchievementsCardInfo.isInvalid()) {
                    return null;
                }
                // postProcess runs only on cards that passed validation, and always before the
                // type id is set.
                recentAchievementsCardInfo.postProcess();
                // 18009 selects RecentAchievementsCard in createCreator.
                recentAchievementsCardInfo.mTypeId = 18009;
                cardInfo = recentAchievementsCardInfo;
                break;
            case "operation.RenderFitnessPreference":
                MirrorFitnessPreferenceCardInfo preferenceCardInfo = JSON.parseObject(data, MirrorFitnessPreferenceCardInfo.class);
                if (preferenceCardInfo == null) {
                    preferenceCardInfo = new MirrorFitnessPreferenceCardInfo();
                    if (preferenceCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (preferenceCardInfo.isInvalid()) {
                    return null;
                }
                preferenceCardInfo.postProcess();
                // 18008 selects FitnessPreferenceCard in createCreator.
                preferenceCardInfo.mTypeId = 18008;
                cardInfo = preferenceCardInfo;
                break;
            // operation.RenderCoachList parses into MirrorCoachListCardInfo and is tagged 18003,
            // which createCreator renders with CoachListCardCreator.
            case "operation.RenderCoachList":
                MirrorCoachListCardInfo coachListCardInfo = JSON.parseObject(data, MirrorCoachListCardInfo.class);
                if (coachListCardInfo == null) {
                    coachListCardInfo = new MirrorCoachListCardInfo();
                    if (coachListCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (coachListCardInfo.isInvalid()) {
                    return null;
                }
                coachListCardInfo.postProcess();
                coachListCardInfo.mTypeId = 18003;
                cardInfo = coachListCardInfo;
                break;
            // operation.RenderCategoryRow parses into MirrorCourseClassCardInfo and is tagged
            // 18002, which selects CourseClassCardCreator.
            case "operation.RenderCategoryRow":
                MirrorCourseClassCardInfo courseClassCardInfo = JSON.parseObject(data, MirrorCourseClassCardInfo.class);
                if (courseClassCardInfo == null) {
                    courseClassCardInfo = new MirrorCourseClassCardInfo();
                    if (courseClassCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (courseClassCardInfo.isInvalid()) {
                    return null;
                }
                courseClassCardInfo.postProcess();
                courseClassCardInfo.mTypeId = 18002;
                cardInfo = courseClassCardInfo;
                break;
            // operation.RenderFitnessCourse2 parses into MirrorCourseCardInfo and is tagged 18001,
            // which selects CourseCardCreator.
            case "operation.RenderFitnessCourse2":
                //构造用于分发的模型类，如果不为null，再进行注入数据
                MirrorCourseCardInfo mirrorCourseCardInfo = JSON.parseObject(data, MirrorCourseCardInfo.class);

                // A null parse falls back to a default MirrorCourseCardInfo, which survives only
                // if it passes isInvalid.
                if (mirrorCourseCardInfo == null) {
                    mirrorCourseCardInfo = new MirrorCourseCardInfo();
                    if (mirrorCourseCardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (mirrorCourseCardInfo.isInvalid()) {
                    return null;
                }

                mirrorCourseCardInfo.postProcess();
                // 18001 selects CourseCardCreator.
                mirrorCourseCardInfo.mTypeId = 18001;
                cardInfo = mirrorCourseCardInfo;
                break;
            // operation.RenderFitnessTargetList parses into MirrorFitnessCourseCardInfo and is
            // tagged 18004, which selects FitnessCourseCardCreator.
            case "operation.RenderFitnessTargetList":
                //构造用于分发的模型类，如果不为null，再进行注入数据
                MirrorFitnessCourseCardInfo courseCardInfo = JSON.parseObject(data, MirrorFitnessCourseCardInfo.class);

                if (courseCardInfo == null) {
                    courseCardInfo = new MirrorFitnessCourseCardInfo();
                    if (courseCardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (courseCardInfo.isInvalid()) {
                    return null;
                }

                courseCardInfo.postProcess();
                courseCardInfo.mTypeId = 18004;
                cardInfo = courseCardInfo;
                break;
            // operation.RenderFitnessMedalList parses into MirrorFitnessMedalListCardInfo and is
            // tagged 18005, which selects FitnessMedalListCardCreator.
            case "operation.RenderFitnessMedalList":
                MirrorFitnessMedalListCardInfo fitnessMedalListCardInfo = JSON.parseObject(data, MirrorFitnessMedalListCardInfo.class);
                if (fitnessMedalListCardInfo == null) {
                    fitnessMedalListCardInfo = new MirrorFitnessMedalListCardInfo();
                    if (fitnessMedalListCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (fitnessMedalListCardInfo.isInvalid()) {
                    return null;
                }
                fitnessMedalListCardInfo.postProcess();
                fitnessMedalListCardInfo.mTypeId = 18005;
                cardInfo = fitnessMedalListCardInfo;
                break;
            // operation.RenderFitnessPlanCard parses into MirrorFitnessPlanCard and is tagged
            // 18006, which selects MirrorFitnessPlanCardCreator.
            case "operation.RenderFitnessPlanCard":
                MirrorFitnessPlanCard fitnessPlanCard = JSON.parseObject(data, MirrorFitnessPlanCard.class);
                if (fitnessPlanCard == null) {
                    fitnessPlanCard = new MirrorFitnessPlanCard();
                    if (fitnessPlanCard.isInvalid()) {
                        return null;
                    }
                }
                if (fitnessPlanCard.isInvalid()) {
                    return null;
                }
                fitnessPlanCard.postProcess();
                fitnessPlanCard.mTypeId = 18006;
                cardInfo = fitnessPlanCard;
                break;
            // operation.RenderFitnessDataPanel parses into MirrorFitnessDataPanelCardInfo and is
            // tagged 18007, which selects FitnessDataPanelCardCreator.
            case "operation.RenderFitnessDataPanel":
                MirrorFitnessDataPanelCardInfo fitnessDataPanelCardInfo = JSON.parseObject(data, MirrorFitnessDataPanelCardInfo.class);
                if (fitnessDataPanelCardInfo == null) {
                    fitnessDataPanelCardInfo = new MirrorFitnessDataPanelCardInfo();
                    if (fitnessDataPanelCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (fitnessDataPanelCardInfo.isInvalid()) {
                    return null;
                }
                fitnessDataPanelCardInfo.postProcess();
                fitnessDataPanelCardInfo.mTypeId = 18007;
                cardInfo = fitnessDataPanelCardInfo;
                break;
            // operation.RenderLiveCourse parses into MirrorLiveCourseCardInfo and is tagged 18010,
            // which selects MirrorLiveCourseCardCreator.
            case "operation.RenderLiveCourse":
                MirrorLiveCourseCardInfo liveCourseCardInfo = JSON.parseObject(data, MirrorLiveCourseCardInfo.class);
                if (liveCourseCardInfo == null) {
                    liveCourseCardInfo = new MirrorLiveCourseCardInfo();
                    if (liveCourseCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (liveCourseCardInfo.isInvalid()) {
                    return null;
                }
                liveCourseCardInfo.postProcess();
                liveCourseCardInfo.mTypeId = 18010;
                cardInfo = liveCourseCardInfo;
                break;
            // operation.RenderFitnessSchedule parses into MirrorFitnessScheduleCardInfo and is
            // tagged 18011, which selects FitnessScheduleCreator.
            case "operation.RenderFitnessSchedule":
                MirrorFitnessScheduleCardInfo fitnessScheduleCardInfo = JSON.parseObject(data, MirrorFitnessScheduleCardInfo.class);
                if (fitnessScheduleCardInfo == null) {
                    fitnessScheduleCardInfo = new MirrorFitnessScheduleCardInfo();
                    if (fitnessScheduleCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (fitnessScheduleCardInfo.isInvalid()) {
                    return null;
                }
                fitnessScheduleCardInfo.postProcess();
                fitnessScheduleCardInfo.mTypeId = 18011;
                cardInfo = fitnessScheduleCardInfo;
                break;
            // Any other command returns null right away, so the caller gets no card data and no
            // type id.
            default:
                return null;
        }

        // Reached only after one of the eleven cases has validated a card, post-processed it and
        // set its mTypeId.
        return cardInfo;
    }
}
