/*
 * Maps home-feed card content onto view type ids and the creators that draw them, acting as a
 * CardProvider for the Skeleton card library. findItemData takes a type string and its JSON body.
 * It parses the body with fastjson, drops content that reports itself invalid, runs postProcess
 * and stamps an integer id into mTypeId. createCreator takes that same id and builds a new
 * BaseCardCreator for it, and onRegister caps the global recycled-view pool at one view per id.
 * All three use the same id set of 5001, 5202 to 5209 and 5301 to 5328, 37 ids in all, so they
 * must be kept in step.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.core.card.UserGuidanceInfo;
import com.baidu.duer.superapp.feed.card.creator.BannerCardCreator;
import com.baidu.duer.superapp.feed.card.creator.CircularImageTextListCreator;
import com.baidu.duer.superapp.feed.card.creator.CommonGuidanceCard;
import com.baidu.duer.superapp.feed.card.creator.CommonTitleCard;
import com.baidu.duer.superapp.feed.card.creator.CoverImageUnitCardCreator;
import com.baidu.duer.superapp.feed.card.creator.GuidanceAlarmCardCreator;
import com.baidu.duer.superapp.feed.card.creator.GuidanceHabitCardCreator;
import com.baidu.duer.superapp.feed.card.creator.GuidanceIotDlnaCardCreator;
import com.baidu.duer.superapp.feed.card.creator.GuidanceSimpleAlarmCardCreator;
import com.baidu.duer.superapp.feed.card.creator.GuidanceUserProfileCardCreator;
import com.baidu.duer.superapp.feed.card.creator.ChildCoursePackageCard;
import com.baidu.duer.superapp.feed.card.creator.IqiyiSixSquareCard;
import com.baidu.duer.superapp.feed.card.creator.ImageTextAlbumCard;
import com.baidu.duer.superapp.feed.card.creator.ImageTextUnitCreator;
import com.baidu.duer.superapp.feed.card.creator.QuavoZaCategoryItemCardCreator;
import com.baidu.duer.superapp.feed.card.creator.QuavoZaSmoothGridCardCreator;
import com.baidu.duer.superapp.feed.card.creator.MultiAlbumCardCreator;
import com.baidu.duer.superapp.feed.card.creator.MultiFunctionGuidanceCardCreator;
import com.baidu.duer.superapp.feed.card.creator.MultiSkillCardCreator;
import com.baidu.duer.superapp.feed.card.creator.MultiUnitCardCreator;
import com.baidu.duer.superapp.feed.card.creator.NarrowBannerCardCreator;
import com.baidu.duer.superapp.feed.card.creator.NewsListCardCreator;
import com.baidu.duer.superapp.feed.card.creator.NewsTagCardCreator;
import com.baidu.duer.superapp.feed.card.creator.RankListCreator;
import com.baidu.duer.superapp.feed.card.creator.RecommendSkillsCardCreator;
import com.baidu.duer.superapp.feed.card.creator.RenderCommonWebViewCardCreator;
import com.baidu.duer.superapp.feed.card.creator.SceneRecommendCardCreator;
import com.baidu.duer.superapp.feed.card.creator.SeckillGoodsCardCreator;
import com.baidu.duer.superapp.feed.card.creator.SkillBannerCard;
import com.baidu.duer.superapp.feed.card.creator.SkillCardList;
import com.baidu.duer.superapp.feed.card.creator.SongsRecommendCreator;
import com.baidu.duer.superapp.feed.card.creator.ThirdPartyAccountCardCreator;
import com.baidu.duer.superapp.feed.card.creator.TransparentBannerCardCreator;
import com.baidu.duer.superapp.feed.card.creator.TransparentNarrowBannerCardCreator;
import com.baidu.duer.superapp.feed.card.creator.UserQueryCardCreator;
import com.baidu.duer.superapp.feed.card.creator.VipButtonCardCreator;
import com.baidu.duer.superapp.feed.card.entity.BannerCardInfo;
import com.baidu.duer.superapp.feed.card.entity.ChildCoursePackageInfo;
import com.baidu.duer.superapp.feed.card.entity.CircularImageTextListInfo;
import com.baidu.duer.superapp.feed.card.entity.CommonTitleCardInfo;
import com.baidu.duer.superapp.feed.card.entity.CoverImageUnitInfo;
import com.baidu.duer.superapp.feed.card.entity.ImageTextAlbumInfo;
import com.baidu.duer.superapp.feed.card.entity.ImageTextUnitInfo;
import com.baidu.duer.superapp.feed.card.entity.IqiyiSixSquareInfo;
import com.baidu.duer.superapp.feed.card.entity.QuavoZaCategoryItemCardInfo;
import com.baidu.duer.superapp.feed.card.entity.QuavoZaGridEntryCardInfo;
import com.baidu.duer.superapp.feed.card.entity.MultiAlbumInfo;
import com.baidu.duer.superapp.feed.card.entity.MultiFunctionGuidanceInfo;
import com.baidu.duer.superapp.feed.card.entity.MultiSkillInfo;
import com.baidu.duer.superapp.feed.card.entity.MultiUnitInfo;
import com.baidu.duer.superapp.feed.card.entity.NewsListInfo;
import com.baidu.duer.superapp.feed.card.entity.NewsTagInfo;
import com.baidu.duer.superapp.feed.card.entity.RankListInfo;
import com.baidu.duer.superapp.feed.card.entity.RecommendSkillsCardInfo;
import com.baidu.duer.superapp.feed.card.entity.RenderCommonWebViewCardInfo;
import com.baidu.duer.superapp.feed.card.entity.SceneRecommendCardInfo;
import com.baidu.duer.superapp.feed.card.entity.SeckillGoodsCardInfo;
import com.baidu.duer.superapp.feed.card.entity.SkillBannerUnitInfo;
import com.baidu.duer.superapp.feed.card.entity.SkillCardInfo;
import com.baidu.duer.superapp.feed.card.entity.SongsRecommendInfo;
import com.baidu.duer.superapp.feed.card.entity.ThirdPartyAccountCardInfo;
import com.baidu.duer.superapp.feed.card.entity.UserQueryCardInfo;
import com.baidu.duer.superapp.feed.card.entity.VipButtonCardInfo;

/**
 * Holds no fields, so every method works only from its arguments and the global singletons it
 * calls, and one instance can serve any number of lookups. The ids are bare literals written in
 * three places. Adding a card therefore means adding a matching id in onRegister, createCreator
 * and findItemData. An id missing from createCreator yields a null creator, and one missing from
 * onRegister gets no pool limit set here.
 */
public class HomeCardFactory implements CardProvider {
    /**
     * Makes one setMaxRecycledViews call per type id, each with a limit of 1, so the global pool
     * keeps at most one recycled view for any home card type. The calls only touch the pool and
     * not this object, so their order carries no meaning. What matters is that the id list matches
     * the ids findItemData assigns.
     */
    @Override
    public void onRegister() {
        // 5001 stands apart from the 52xx and 53xx ranges. It is the id findItemData gives to
        // "skill.hot_list" content, and createCreator builds it as SkillCardList.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5001, 1);
        // 5202 to 5209 form the first block. 5201 is not set here and has no case in createCreator
        // or findItemData either.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5202, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5203, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5204, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5205, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5206, 1);
        // 5207 and 5208 each get their own limit of 1 even though they build the same creator
        // class, because the pool call takes only the id and not the class.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5207, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5208, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5209, 1);

        // 5301 to 5328 form the second block, with one call per id and no gaps, and findItemData
        // assigns every one of them.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5301, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5302, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5303, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5304, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5305, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5306, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5307, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5308, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5309, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5310, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5311, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5312, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5313, 1);
        // 5314 to 5318, and 5323 further down, are the ids whose data all parses into
        // UserGuidanceInfo. The pool still limits each id on its own.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5314, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5315, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5316, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5317, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5318, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5319, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5320, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5321, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5322, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5323, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5324, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5325, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5326, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5327, 1);
        // 5328 is the highest id set. A new 53xx card added after it needs its own call here as
        // well as its cases in createCreator and findItemData.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5328, 1);

    }

    // Registers this factory with the skeleton.
    @Override
    public void release() {
        // Passes this very instance, so the skeleton's calls to createCreator and findItemData
        // land on this object. The injection happens in release, while onRegister only sets pool
        // limits.
        Skeleton.getInstance().injectCardFactory(this);
    }

    /**
     * Builds the view creator for a type id and returns a new instance on every call. It returns
     * null for an id with no case, so a caller must handle null. The lookup is split three ways:
     * 5001 by a plain if, 5202 to 5209 by the outer switch, and 5301 to 5328 by a switch nested in
     * the outer default. Any other id passes through both switches untouched. Example: 5310 misses
     * the if and every outer case, reaches default, and the inner switch sets a
     * NewsListCardCreator.
     */
    @Override
    public BaseCardCreator createCreator(int i) {
        // Stays null unless one branch below matches, since nothing else assigns it.
        BaseCardCreator creator = null;
        // Tested before the switches because 5001 lies outside both ranges the switches cover.
        if (i == 5001) {
            creator = new SkillCardList();
        } else {
            // Handles the 52xx block, and its default hands every other id to the 53xx switch.
            switch (i) {
                case 5202:
                    // Pairs with "operation.RenderTextGuide" content, which findItemData parses as
                    // UserQueryCardInfo.
                    creator = new UserQueryCardCreator();
                    break;
                case 5203:
                    // Pairs with "operation.RenderCarouselBanner". BannerCardInfo is also the data
                    // class for 5207, 5208, 5209 and 5313, and the id alone decides which of these
                    // cases draws the card.
                    creator = new BannerCardCreator();
                    break;
                case 5204:
                    // Pairs with "title" content, parsed as CommonTitleCardInfo.
                    creator = new CommonTitleCard();
                    break;
                case 5205:
                    // Pairs with "skills.operation_recommend" content, parsed as
                    // RecommendSkillsCardInfo.
                    creator = new RecommendSkillsCardCreator();
                    break;
                case 5206:
                    // Draws QuavoZaGridEntryCardInfo data from "operation.RenderQuavoZa".
                    creator = new QuavoZaSmoothGridCardCreator();
                    break;
                // 5207 and 5208 build the same creator class but stay separate view types. Each
                // keeps its own recycled view and its own data source: 5207 comes from
                // "ai.evnonex.resource.screencast.RenderNarrowBanner", 5208 from
                // "operation.RenderNarrowBanner".
                case 5207:
                    //粗转细banner
                    creator = new NarrowBannerCardCreator();
                    break;
                case 5208:
                    creator = new NarrowBannerCardCreator();
                    break;
                //透明粗转细banner
                case 5209:
                    // Pairs with "operation.RenderNarrowTransparentBanner". Its data is also a
                    // BannerCardInfo, so only the id 5209 sets it apart from the other banners.
                    creator = new TransparentNarrowBannerCardCreator();
                    break;
                // Every id other than 5202 to 5209 lands here. That includes ids that match
                // nothing at all, which leave creator null.
                default:
                    switch (i) {
                        case 5301:
                            // 5301 to 5308, 5311 and 5319 take
                            // "ai.evnonex.resource.homecard.RenderNative.*" content, and each of
                            // them has its own info class.
                            creator = new MultiUnitCardCreator();
                            break;
                        case 5302:
                            creator = new MultiAlbumCardCreator();
                            break;
                        case 5303:
                            creator = new CoverImageUnitCardCreator();
                            break;
                        case 5304:
                            creator = new SkillBannerCard();
                            break;
                        case 5305:
                            creator = new ImageTextAlbumCard();
                            break;
                        case 5306:
                            creator = new ImageTextUnitCreator();
                            break;
                        case 5307:
                            creator = new MultiSkillCardCreator();
                            break;
                        case 5308:
                            creator = new ChildCoursePackageCard();
                            break;
                        case 5309:
                            // 5309 and 5310 are fed by "operation.RenderTagList" and
                            // "operation.RenderColumnText".
                            creator = new NewsTagCardCreator();
                            break;
                        case 5310:
                            creator = new NewsListCardCreator();
                            break;
                        case 5311:
                            creator = new IqiyiSixSquareCard();
                            break;
                        case 5312:
                            // Fed by "operation.RenderThirdPartyAccount", parsed as
                            // ThirdPartyAccountCardInfo.
                            creator = new ThirdPartyAccountCardCreator();
                            break;
                        //透明banner
                        case 5313:
                            // Reached from "operation.TransparentBanner", again with
                            // BannerCardInfo data, and only through this nested switch because
                            // 5313 sits in the 53xx block.
                            creator = new TransparentBannerCardCreator();
                            break;
                        case 5314:
                            // 5314 to 5318 build five different creators from the same
                            // UserGuidanceInfo data class, and the id set in findItemData picks
                            // which one draws a given card. Example: content typed
                            // "ai.evnonex.resource.guidance.RenderNative.IMAGE_TEXT_HABIT" is
                            // tagged 5317 and lands on GuidanceHabitCardCreator.
                            creator = new GuidanceUserProfileCardCreator();
                            break;
                        case 5315:
                            creator = new GuidanceAlarmCardCreator();
                            break;
                        case 5316:
                            creator = new GuidanceSimpleAlarmCardCreator();
                            break;
                        case 5317:
                            creator = new GuidanceHabitCardCreator();
                            break;
                        case 5318:
                            creator = new GuidanceIotDlnaCardCreator();
                            break;
                        case 5319:
                            // 5319 takes MultiFunctionGuidanceInfo, a separate class from the
                            // UserGuidanceInfo used by the ids around it.
                            creator = new MultiFunctionGuidanceCardCreator();
                            break;
                        case 5320:
                            // 5320 to 5322 are fed by the RenderSongsRecommend, RenderRankList and
                            // RenderCircularImageTextList home types, in that order.
                            creator = new SongsRecommendCreator();
                            break;
                        case 5321:
                            creator = new RankListCreator();
                            break;
                        case 5322:
                            creator = new CircularImageTextListCreator();
                            break;
                        //提示卡片
                        case 5323:
                            // Also takes UserGuidanceInfo, from
                            // "ai.evnonex.resource.guidance.RenderNative.IMAGE_TEXT_COMMON",
                            // though its id sits outside the 5314 to 5318 run.
                            creator = new CommonGuidanceCard();
                            break;
                        case 5324:
                            // Takes VipButtonCardInfo from the "IMAGE_TEXT_JALVOZO_VIP" guidance
                            // type.
                            creator = new VipButtonCardCreator();
                            break;
                        case 5325:
                            // Takes RenderCommonWebViewCardInfo from
                            // "operation.RenderCommonWebView".
                            creator = new RenderCommonWebViewCardCreator();
                            break;
                        case 5326:
                            // Takes QuavoZaCategoryItemCardInfo from
                            // "operation.RenderQuavoZaCategory", so it is a different card from
                            // the 5206 grid.
                            creator = new QuavoZaCategoryItemCardCreator();
                            break;
                        case 5327:
                            // Takes SeckillGoodsCardInfo data.
                            creator = new SeckillGoodsCardCreator();
                            break;
                        case 5328:
                            // 5328 is the last case and takes SceneRecommendCardInfo from
                            // "operation.RenderSceneRecommend". Neither switch has a default for
                            // unmatched ids, so anything above this falls through with creator
                            // still null.
                            creator = new SceneRecommendCardCreator();
                            break;
                    }
            }
        }
        // Null here means the id has no case. An id that findItemData produced never gives null,
        // since every mTypeId it assigns has a case above.
        return creator;
    }

    /**
     * Turns one card's type string and JSON body into item data tagged with its view id. It
     * returns null when the type is unknown or the content is rejected. Every case runs the same
     * five steps in the same order: parse into the case's class, replace a null result with a
     * default-constructed instance, reject invalid data via isInvalid, call postProcess, then set
     * mTypeId. Several types share a class, so the id, not the Java class, later picks the
     * creator.
     */
    @Override
    public BaseItemData findItemData(String type, String contentJson) {
        // Left null when type matches no case, so unknown card types come back as null rather than
        // raising an error.
        BaseItemData itemData = null;
        // A Java switch on a String throws NullPointerException when type is null, so callers must
        // pass a non-null type. Matching uses String equality and is case-sensitive.
        switch (type) {
            case "skill.hot_list":
                // Nothing in this method catches what parseObject throws, so a parse failure
                // reaches the caller instead of turning into null.
                SkillCardInfo skillCardInfo = JSON.parseObject(contentJson, SkillCardInfo.class);

                // When parsing yields null, a default-constructed SkillCardInfo takes its place.
                // It is kept only if its own isInvalid returns false; otherwise the method returns
                // null at once.
                if (skillCardInfo == null) {
                    skillCardInfo = new SkillCardInfo();
                    if (skillCardInfo.isInvalid()) {
                        return null;
                    }
                }
                // Rejects content that reports itself invalid, returning null so the card is left
                // out of the feed data.
                if (skillCardInfo.isInvalid()) {
                    return null;
                }

                // Runs only on data that passed isInvalid, so rejected content never reaches
                // postProcess.
                skillCardInfo.postProcess();

                // Must equal the id createCreator maps to SkillCardList and the one onRegister
                // limits. A mismatch would leave the data with no creator.
                skillCardInfo.mTypeId = 5001;
                itemData = skillCardInfo;
                break;
            // Follows the same steps as "skill.hot_list", and the result is tagged 5204, which
            // createCreator builds as CommonTitleCard.
            case "title":
                CommonTitleCardInfo titleCardInfo = JSON.parseObject(contentJson, CommonTitleCardInfo.class);

                if (titleCardInfo == null) {
                    titleCardInfo = new CommonTitleCardInfo();
                    if (titleCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (titleCardInfo.isInvalid()) {
                    return null;
                }

                titleCardInfo.postProcess();

                titleCardInfo.mTypeId = 5204;
                itemData = titleCardInfo;
                break;
            // Tagged 5205, which createCreator pairs with RecommendSkillsCardCreator.
            case "skills.operation_recommend":
                RecommendSkillsCardInfo recommendSkillsCardInfo = JSON.parseObject(contentJson, RecommendSkillsCardInfo.class);

                if (recommendSkillsCardInfo == null) {
                    recommendSkillsCardInfo = new RecommendSkillsCardInfo();
                    if (recommendSkillsCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (recommendSkillsCardInfo.isInvalid()) {
                    return null;
                }

                recommendSkillsCardInfo.postProcess();

                recommendSkillsCardInfo.mTypeId = 5205;
                itemData = recommendSkillsCardInfo;
                break;
            // Parsed as QuavoZaGridEntryCardInfo, a different class from the
            // QuavoZaCategoryItemCardInfo used for "operation.RenderQuavoZaCategory".
            case "operation.RenderQuavoZa":
                QuavoZaGridEntryCardInfo quavoZaGridEntryCardInfo = JSON.parseObject(contentJson, QuavoZaGridEntryCardInfo.class);

                if (quavoZaGridEntryCardInfo == null) {
                    quavoZaGridEntryCardInfo = new QuavoZaGridEntryCardInfo();
                    if (quavoZaGridEntryCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (quavoZaGridEntryCardInfo.isInvalid()) {
                    return null;
                }

                quavoZaGridEntryCardInfo.postProcess();

                // 5206 renders through QuavoZaSmoothGridCardCreator, not
                // QuavoZaCategoryItemCardCreator, which belongs to 5326.
                quavoZaGridEntryCardInfo.mTypeId = 5206;
                itemData = quavoZaGridEntryCardInfo;
                break;
            // The first of five types parsed as BannerCardInfo, and this one is tagged 5203 for
            // BannerCardCreator. Example: a carousel body and a narrow-banner body can produce
            // equal BannerCardInfo objects, yet they come out with ids 5203 and 5208 and so are
            // drawn by different creators.
            case "operation.RenderCarouselBanner":
                BannerCardInfo duerCarouselBannerInfo = JSON.parseObject(contentJson, BannerCardInfo.class);

                if (duerCarouselBannerInfo == null) {
                    duerCarouselBannerInfo = new BannerCardInfo();
                    if (duerCarouselBannerInfo.isInvalid()) {
                        return null;
                    }
                }
                if (duerCarouselBannerInfo.isInvalid()) {
                    return null;
                }

                duerCarouselBannerInfo.postProcess();

                duerCarouselBannerInfo.mTypeId = 5203;
                itemData = duerCarouselBannerInfo;
                break;
            // A text-guide body is parsed into UserQueryCardInfo and tagged 5202, the
            // UserQueryCardCreator id.
            case "operation.RenderTextGuide":
                UserQueryCardInfo renderTextGuideInfo = JSON.parseObject(contentJson, UserQueryCardInfo.class);

                if (renderTextGuideInfo == null) {
                    renderTextGuideInfo = new UserQueryCardInfo();
                    if (renderTextGuideInfo.isInvalid()) {
                        return null;
                    }
                }
                if (renderTextGuideInfo.isInvalid()) {
                    return null;
                }

                renderTextGuideInfo.postProcess();

                renderTextGuideInfo.mTypeId = 5202;
                itemData = renderTextGuideInfo;
                break;
            // First of the homecard RenderNative types. Each such type gets its own info class and
            // its own 53xx id.
            case "ai.evnonex.resource.homecard.RenderNative.MULTI_UNIT":
                MultiUnitInfo multiUnitInfo = JSON.parseObject(contentJson, MultiUnitInfo.class);

                if (multiUnitInfo == null) {
                    multiUnitInfo = new MultiUnitInfo();
                    if (multiUnitInfo.isInvalid()) {
                        return null;
                    }
                }
                if (multiUnitInfo.isInvalid()) {
                    return null;
                }

                multiUnitInfo.postProcess();

                multiUnitInfo.mTypeId = 5301;
                itemData = multiUnitInfo;
                break;
            case "ai.evnonex.resource.homecard.RenderNative.MULTI_ALBUM":
                MultiAlbumInfo multiAlbumInfo = JSON.parseObject(contentJson, MultiAlbumInfo.class);

                if (multiAlbumInfo == null) {
                    multiAlbumInfo = new MultiAlbumInfo();
                    if (multiAlbumInfo.isInvalid()) {
                        return null;
                    }
                }
                if (multiAlbumInfo.isInvalid()) {
                    return null;
                }

                multiAlbumInfo.postProcess();

                multiAlbumInfo.mTypeId = 5302;
                itemData = multiAlbumInfo;
                break;
            case "ai.evnonex.resource.homecard.RenderNative.COVER_IMAGE_UNIT":
                CoverImageUnitInfo coverImageUnitInfo = JSON.parseObject(contentJson, CoverImageUnitInfo.class);

                if (coverImageUnitInfo == null) {
                    coverImageUnitInfo = new CoverImageUnitInfo();
                    if (coverImageUnitInfo.isInvalid()) {
                        return null;
                    }
                }
                if (coverImageUnitInfo.isInvalid()) {
                    return null;
                }

                coverImageUnitInfo.postProcess();

                coverImageUnitInfo.mTypeId = 5303;
                itemData = coverImageUnitInfo;
                break;
            // Tagged 5304, which createCreator builds as SkillBannerCard.
            case "ai.evnonex.resource.homecard.RenderNative.SKILL_BANNER_UNIT":
                SkillBannerUnitInfo skillBannerUnitInfo = JSON.parseObject(contentJson, SkillBannerUnitInfo.class);

                if (skillBannerUnitInfo == null) {
                    skillBannerUnitInfo = new SkillBannerUnitInfo();
                    if (skillBannerUnitInfo.isInvalid()) {
                        return null;
                    }
                }
                if (skillBannerUnitInfo.isInvalid()) {
                    return null;
                }

                skillBannerUnitInfo.postProcess();

                skillBannerUnitInfo.mTypeId = 5304;
                itemData = skillBannerUnitInfo;
                break;
            case "ai.evnonex.resource.homecard.RenderNative.IMAGE_TEXT_ALBUM":
                ImageTextAlbumInfo imageTextAlbumInfo = JSON.parseObject(contentJson, ImageTextAlbumInfo.class);

                if (imageTextAlbumInfo == null) {
                    imageTextAlbumInfo = new ImageTextAlbumInfo();
                    if (imageTextAlbumInfo.isInvalid()) {
                        return null;
                    }
                }
                if (imageTextAlbumInfo.isInvalid()) {
                    return null;
                }

                imageTextAlbumInfo.postProcess();

                imageTextAlbumInfo.mTypeId = 5305;
                itemData = imageTextAlbumInfo;
                break;
            case "ai.evnonex.resource.homecard.RenderNative.IMAGE_TEXT_UNIT":
                ImageTextUnitInfo imageTextUnitInfo = JSON.parseObject(contentJson, ImageTextUnitInfo.class);

                if (imageTextUnitInfo == null) {
                    imageTextUnitInfo = new ImageTextUnitInfo();
                    if (imageTextUnitInfo.isInvalid()) {
                        return null;
                    }
                }
                if (imageTextUnitInfo.isInvalid()) {
                    return null;
                }

                imageTextUnitInfo.postProcess();

                imageTextUnitInfo.mTypeId = 5306;
                itemData = imageTextUnitInfo;
                break;
            case "ai.evnonex.resource.homecard.RenderNative.MULTI_SKILL":
                MultiSkillInfo multiSkillInfo = JSON.parseObject(contentJson, MultiSkillInfo.class);

                if (multiSkillInfo == null) {
                    multiSkillInfo = new MultiSkillInfo();
                    if (multiSkillInfo.isInvalid()) {
                        return null;
                    }
                }
                if (multiSkillInfo.isInvalid()) {
                    return null;
                }

                multiSkillInfo.postProcess();

                multiSkillInfo.mTypeId = 5307;
                itemData = multiSkillInfo;
                break;
            // Tagged 5308, which createCreator builds as ChildCoursePackageCard.
            case "ai.evnonex.resource.homecard.RenderNative.CHILD_COURSE_PACKAGE":
                ChildCoursePackageInfo childCoursePackageInfo = JSON.parseObject(contentJson, ChildCoursePackageInfo.class);

                if (childCoursePackageInfo == null) {
                    childCoursePackageInfo = new ChildCoursePackageInfo();
                    if (childCoursePackageInfo.isInvalid()) {
                        return null;
                    }
                }
                if (childCoursePackageInfo.isInvalid()) {
                    return null;
                }

                childCoursePackageInfo.postProcess();

                childCoursePackageInfo.mTypeId = 5308;
                itemData = childCoursePackageInfo;
                break;
            // Tagged 5309 for NewsTagCardCreator.
            case "operation.RenderTagList":
                NewsTagInfo newsTagInfo = JSON.parseObject(contentJson, NewsTagInfo.class);

                if (newsTagInfo == null) {
                    newsTagInfo = new NewsTagInfo();
                    if (newsTagInfo.isInvalid()) {
                        return null;
                    }
                }
                if (newsTagInfo.isInvalid()) {
                    return null;
                }

                newsTagInfo.postProcess();

                newsTagInfo.mTypeId = 5309;
                itemData = newsTagInfo;
                break;
            // Tagged 5310 for NewsListCardCreator, even though the type string names a column-text
            // card.
            case "operation.RenderColumnText":
                NewsListInfo newsListInfo = JSON.parseObject(contentJson, NewsListInfo.class);

                if (newsListInfo == null) {
                    newsListInfo = new NewsListInfo();
                    if (newsListInfo.isInvalid()) {
                        return null;
                    }
                }
                if (newsListInfo.isInvalid()) {
                    return null;
                }

                newsListInfo.postProcess();

                newsListInfo.mTypeId = 5310;
                itemData = newsListInfo;
                break;
            // The MULTI_VIDEO_SCREENCAST type maps to 5311.
            case "ai.evnonex.resource.homecard.RenderNative.MULTI_VIDEO_SCREENCAST":
                IqiyiSixSquareInfo iqiyiSixSquareInfo = JSON.parseObject(contentJson, IqiyiSixSquareInfo.class);

                if (iqiyiSixSquareInfo == null) {
                    iqiyiSixSquareInfo = new IqiyiSixSquareInfo();
                    if (iqiyiSixSquareInfo.isInvalid()) {
                        return null;
                    }
                }
                if (iqiyiSixSquareInfo.isInvalid()) {
                    return null;
                }

                iqiyiSixSquareInfo.postProcess();

                iqiyiSixSquareInfo.mTypeId = 5311;
                itemData = iqiyiSixSquareInfo;
                break;
            // The parse call is split across two lines but uses the same parseObject overload as
            // every other case.
            case "operation.RenderThirdPartyAccount":
                ThirdPartyAccountCardInfo thirdPartyAccountCardInfo = JSON.
                        parseObject(contentJson, ThirdPartyAccountCardInfo.class);

                if (thirdPartyAccountCardInfo == null) {
                    thirdPartyAccountCardInfo = new ThirdPartyAccountCardInfo();
                    if (thirdPartyAccountCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (thirdPartyAccountCardInfo.isInvalid()) {
                    return null;
                }

                thirdPartyAccountCardInfo.postProcess();

                thirdPartyAccountCardInfo.mTypeId = 5312;
                itemData = thirdPartyAccountCardInfo;
                break;
            // Tagged 5209 for TransparentNarrowBannerCardCreator. That keeps it apart from the
            // non-transparent 5207 and 5208, even though all three parse into BannerCardInfo.
            case "operation.RenderNarrowTransparentBanner":
                //粗转细透明banner
                BannerCardInfo narrowTransparentBannerInfo = JSON.
                        parseObject(contentJson, BannerCardInfo.class);

                if (narrowTransparentBannerInfo == null) {
                    narrowTransparentBannerInfo = new BannerCardInfo();
                    if (narrowTransparentBannerInfo.isInvalid()) {
                        return null;
                    }
                }
                if (narrowTransparentBannerInfo.isInvalid()) {
                    return null;
                }

                narrowTransparentBannerInfo.postProcess();

                narrowTransparentBannerInfo.mTypeId = 5209;
                itemData = narrowTransparentBannerInfo;
                break;
            case "operation.RenderNarrowBanner":
                BannerCardInfo renderNarrowBannerInfo = JSON.
                        parseObject(contentJson, BannerCardInfo.class);

                if (renderNarrowBannerInfo == null) {
                    renderNarrowBannerInfo = new BannerCardInfo();
                    if (renderNarrowBannerInfo.isInvalid()) {
                        return null;
                    }
                }
                if (renderNarrowBannerInfo.isInvalid()) {
                    return null;
                }

                renderNarrowBannerInfo.postProcess();

                renderNarrowBannerInfo.mTypeId = 5208;
                itemData = renderNarrowBannerInfo;
                break;
            case "ai.evnonex.resource.screencast.RenderNarrowBanner":
                BannerCardInfo screencastNarrowBannerInfo = JSON.
                        parseObject(contentJson, BannerCardInfo.class);

                if (screencastNarrowBannerInfo == null) {
                    screencastNarrowBannerInfo = new BannerCardInfo();
                    if (screencastNarrowBannerInfo.isInvalid()) {
                        return null;
                    }
                }
                if (screencastNarrowBannerInfo.isInvalid()) {
                    return null;
                }

                screencastNarrowBannerInfo.postProcess();

                screencastNarrowBannerInfo.mTypeId = 5207;
                itemData = screencastNarrowBannerInfo;
                break;
            // Tagged 5313, which lies in the 53xx block unlike the other transparent banner at
            // 5209, so createCreator reaches it only through its nested switch.
            case "operation.TransparentBanner":
                BannerCardInfo renderTransparentBannerInfo = JSON.parseObject(contentJson, BannerCardInfo.class);
                if (renderTransparentBannerInfo == null) {
                    renderTransparentBannerInfo = new BannerCardInfo();
                    if (renderTransparentBannerInfo.isInvalid()) {
                        return null;
                    }
                }
                if (renderTransparentBannerInfo.isInvalid()) {
                    return null;
                }
                renderTransparentBannerInfo.postProcess();
                renderTransparentBannerInfo.mTypeId = 5313;
                itemData = renderTransparentBannerInfo;
                break;
            // The first of six guidance types parsed into UserGuidanceInfo: 5314 to 5318 and 5323.
            // The type string alone decides the id, so two bodies with identical JSON but
            // different types yield different cards.
            case "ai.evnonex.resource.guidance.RenderNative.IMAGE_TEXT_USER_PROFILE":
                UserGuidanceInfo userGuidanceInfo = JSON.parseObject(contentJson, UserGuidanceInfo.class);
                if (userGuidanceInfo == null) {
                    userGuidanceInfo = new UserGuidanceInfo();
                    if (userGuidanceInfo.isInvalid()) {
                        return null;
                    }
                }
                if (userGuidanceInfo.isInvalid()) {
                    return null;
                }
                userGuidanceInfo.postProcess();
                userGuidanceInfo.mTypeId = 5314;

                itemData = userGuidanceInfo;
                break;
            case "ai.evnonex.resource.guidance.RenderNative.IMAGE_TEXT_ALARM":
                UserGuidanceInfo imageTextAlarmInfo = JSON.parseObject(contentJson, UserGuidanceInfo.class);
                if (imageTextAlarmInfo == null) {
                    imageTextAlarmInfo = new UserGuidanceInfo();
                    if (imageTextAlarmInfo.isInvalid()) {
                        return null;
                    }
                }
                if (imageTextAlarmInfo.isInvalid()) {
                    return null;
                }
                imageTextAlarmInfo.postProcess();
                imageTextAlarmInfo.mTypeId = 5315;

                itemData = imageTextAlarmInfo;
                break;
            // Shares UserGuidanceInfo with IMAGE_TEXT_ALARM but is tagged 5316, so it is drawn by
            // GuidanceSimpleAlarmCardCreator instead of GuidanceAlarmCardCreator.
            case "ai.evnonex.resource.guidance.RenderNative.SIMPLE_IMAGE_TEXT_ALARM":
                UserGuidanceInfo simpleImageTextAlarmInfo = JSON.parseObject(contentJson, UserGuidanceInfo.class);
                if (simpleImageTextAlarmInfo == null) {
                    simpleImageTextAlarmInfo = new UserGuidanceInfo();
                    if (simpleImageTextAlarmInfo.isInvalid()) {
                        return null;
                    }
                }
                if (simpleImageTextAlarmInfo.isInvalid()) {
                    return null;
                }
                simpleImageTextAlarmInfo.postProcess();
                simpleImageTextAlarmInfo.mTypeId = 5316;
                itemData = simpleImageTextAlarmInfo;
                break;
            case "ai.evnonex.resource.guidance.RenderNative.IMAGE_TEXT_HABIT":
                UserGuidanceInfo habitInfo = JSON.parseObject(contentJson, UserGuidanceInfo.class);
                if (habitInfo == null) {
                    habitInfo = new UserGuidanceInfo();
                    if (habitInfo.isInvalid()) {
                        return null;
                    }
                }
                if (habitInfo.isInvalid()) {
                    return null;
                }
                habitInfo.postProcess();
                habitInfo.mTypeId = 5317;
                itemData = habitInfo;
                break;
            case "ai.evnonex.resource.guidance.RenderNative.IMAGE_TEXT_IOT_DLNA":
                UserGuidanceInfo iotDlnaInfo = JSON.parseObject(contentJson, UserGuidanceInfo.class);
                if (iotDlnaInfo == null) {
                    iotDlnaInfo = new UserGuidanceInfo();
                    if (iotDlnaInfo.isInvalid()) {
                        return null;
                    }
                }
                if (iotDlnaInfo.isInvalid()) {
                    return null;
                }
                iotDlnaInfo.postProcess();
                iotDlnaInfo.mTypeId = 5318;
                itemData = iotDlnaInfo;
                break;
            // Uses MultiFunctionGuidanceInfo rather than UserGuidanceInfo, despite the guidance
            // name, and is tagged 5319.
            case "ai.evnonex.resource.homecard.RenderNative.MULTI_FUNCTION_GUIDANCE":
                MultiFunctionGuidanceInfo mutiInfo = JSON.parseObject(contentJson, MultiFunctionGuidanceInfo.class);
                if (mutiInfo == null) {
                    mutiInfo = new MultiFunctionGuidanceInfo();
                    if (mutiInfo.isInvalid()) {
                        return null;
                    }
                }
                if (mutiInfo.isInvalid()) {
                    return null;
                }
                mutiInfo.postProcess();
                mutiInfo.mTypeId = 5319;
                itemData = mutiInfo;
                break;
            // Tagged 5320 for SongsRecommendCreator.
            case "xiaoduapp.resource.home.RenderSongsRecommend":
                SongsRecommendInfo songsInfo = JSON.parseObject(contentJson, SongsRecommendInfo.class);
                if (songsInfo == null) {
                    songsInfo = new SongsRecommendInfo();
                    if (songsInfo.isInvalid()) {
                        return null;
                    }
                }
                if (songsInfo.isInvalid()) {
                    return null;
                }
                songsInfo.postProcess();
                songsInfo.mTypeId = 5320;
                itemData = songsInfo;
                break;
            case "xiaoduapp.resource.home.RenderRankList":
                RankListInfo rankInfo = JSON.parseObject(contentJson, RankListInfo.class);
                if (rankInfo == null) {
                    rankInfo = new RankListInfo();
                    if (rankInfo.isInvalid()) {
                        return null;
                    }
                }
                if (rankInfo.isInvalid()) {
                    return null;
                }
                rankInfo.postProcess();
                rankInfo.mTypeId = 5321;
                itemData = rankInfo;
                break;
            case "xiaoduapp.resource.home.RenderCircularImageTextList":
                CircularImageTextListInfo texlistInfo = JSON.parseObject(contentJson, CircularImageTextListInfo.class);
                if (texlistInfo == null) {
                    texlistInfo = new CircularImageTextListInfo();
                    if (texlistInfo.isInvalid()) {
                        return null;
                    }
                }
                if (texlistInfo.isInvalid()) {
                    return null;
                }
                texlistInfo.postProcess();
                texlistInfo.mTypeId = 5322;
                itemData = texlistInfo;
                break;
            // Tagged 5323 for CommonGuidanceCard, the sixth UserGuidanceInfo type.
            case "ai.evnonex.resource.guidance.RenderNative.IMAGE_TEXT_COMMON":
                UserGuidanceInfo imgtxtInfo = JSON.parseObject(contentJson, UserGuidanceInfo.class);
                if (imgtxtInfo == null) {
                    imgtxtInfo = new UserGuidanceInfo();
                    if (imgtxtInfo.isInvalid()) {
                        return null;
                    }
                }
                if (imgtxtInfo.isInvalid()) {
                    return null;
                }
                imgtxtInfo.postProcess();
                imgtxtInfo.mTypeId = 5323;
                itemData = imgtxtInfo;
                break;
            // Tagged 5324 for VipButtonCardCreator.
            case "ai.evnonex.resource.guidance.RenderNative.IMAGE_TEXT_JALVOZO_VIP":
                VipButtonCardInfo vipButtonCardInfo = JSON.parseObject(contentJson, VipButtonCardInfo.class);
                if (vipButtonCardInfo == null) {
                    vipButtonCardInfo = new VipButtonCardInfo();
                    if (vipButtonCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (vipButtonCardInfo.isInvalid()) {
                    return null;
                }
                vipButtonCardInfo.postProcess();
                vipButtonCardInfo.mTypeId = 5324;
                itemData = vipButtonCardInfo;
                break;
            // Tagged 5325 for RenderCommonWebViewCardCreator.
            case "operation.RenderCommonWebView":
                RenderCommonWebViewCardInfo commonWebViewCardInfo = JSON.parseObject(contentJson, RenderCommonWebViewCardInfo.class);
                if (commonWebViewCardInfo == null) {
                    commonWebViewCardInfo = new RenderCommonWebViewCardInfo();
                    if (commonWebViewCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (commonWebViewCardInfo.isInvalid()) {
                    return null;
                }
                commonWebViewCardInfo.postProcess();
                commonWebViewCardInfo.mTypeId = 5325;
                itemData = commonWebViewCardInfo;
                break;
            // Tagged 5326, the id the 5206 note above sets apart from the grid entry card.
            case "operation.RenderQuavoZaCategory":
                QuavoZaCategoryItemCardInfo quavozaCategoryItemCardInfo = JSON.parseObject(contentJson, QuavoZaCategoryItemCardInfo.class);
                if (quavozaCategoryItemCardInfo == null) {
                    quavozaCategoryItemCardInfo = new QuavoZaCategoryItemCardInfo();
                    if (quavozaCategoryItemCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (quavozaCategoryItemCardInfo.isInvalid()) {
                    return null;
                }
                quavozaCategoryItemCardInfo.postProcess();
                quavozaCategoryItemCardInfo.mTypeId = 5326;
                itemData = quavozaCategoryItemCardInfo;
                break;
            case "operation.RenderDuMallCard":
                SeckillGoodsCardInfo seckillGoodsCardInfo = JSON.parseObject(contentJson, SeckillGoodsCardInfo.class);
                if (seckillGoodsCardInfo == null) {
                    seckillGoodsCardInfo = new SeckillGoodsCardInfo();
                    if (seckillGoodsCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (seckillGoodsCardInfo.isInvalid()) {
                    return null;
                }
                seckillGoodsCardInfo.postProcess();
                seckillGoodsCardInfo.mTypeId = 5327;
                itemData = seckillGoodsCardInfo;
                break;
            // Tagged 5328, the highest id findItemData assigns, matching the last inner case of
            // createCreator.
            case "operation.RenderSceneRecommend":
                SceneRecommendCardInfo sceneRecommendCardInfo = JSON.parseObject(contentJson, SceneRecommendCardInfo.class);
                if (sceneRecommendCardInfo == null) {
                    sceneRecommendCardInfo = new SceneRecommendCardInfo();
                    if (sceneRecommendCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (sceneRecommendCardInfo.isInvalid()) {
                    return null;
                }
                sceneRecommendCardInfo.postProcess();
                sceneRecommendCardInfo.mTypeId = 5328;
                itemData = sceneRecommendCardInfo;
                break;
        }

        // Null when no case matched. A case that rejects its content returns null earlier and
        // never reaches this line.
        return itemData;
    }
}
