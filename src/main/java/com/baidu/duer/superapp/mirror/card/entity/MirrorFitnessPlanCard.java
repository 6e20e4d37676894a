/*
 * Data model parsed by the plan card creator: titles, ids, a slogan, a more link, the banner's
 * plans and the medal slots. equalPlans compares only templateId, id and the plans list, relying
 * on the value equality of PlansItem and PlanUpdateTag. As a result, title, subtitle or medal
 * changes never count as a plan change. All JSON-mapped fields are public, and @Keep preserves
 * them.
 */
package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;
import java.util.Objects;

@Keep
public class MirrorFitnessPlanCard extends BaseItemData {

    public String title;
    public String subTitle;
    public String id;
    public String templateId;
    public String slogan;
    public String moreLink;
    public List<PlansItem> plans;
    public List<MedalItem> medalList;

    /**
     * Neither argument may be null, because both are read once the identity check fails. The plans
     * lists are compared element by element with List.equals, so reordered items count as a
     * change, while two null lists count as equal. For example, the same template and id with one
     * item's current going from 3 to 4 gives false, and the banner is rebuilt.
     */
    public static boolean equalPlans(MirrorFitnessPlanCard first, MirrorFitnessPlanCard second) {
        if (first == second) {
            return true;
        }
        return Objects.equals(first.templateId, second.templateId)
                && Objects.equals(first.id, second.id)
                && Objects.equals(first.plans, second.plans);
    }

    @Override
    public int hashCode() {
        // Hashes every field, including the title and medal fields that equalPlans ignores.
        return Objects.hash(templateId, id, title, subTitle, moreLink, slogan, plans, medalList);
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Keep
    public static class PlansItem {
        /**
         * Values for planState; nothing in this class checks that planState holds one of them.
         */
        public static final int PLAN_STATE_IDLE = 0;
        public static final int PLAN_STATE_ONGOING = 1;
        public static final int PLAN_STATE_FINISH = 2;

        public String id;
        public int planState;
        public String img;
        public String planStateTagImage;
        public String title;
        public String subTitle;
        public int current;
        public int total;
        public String unit;
        public String link;
        /**
         * Stays false when the JSON omits the field.
         */
        public boolean hiddenProgress = false;
        public PlanUpdateTag planUpdateTag;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            PlansItem planItem = (PlansItem) obj;
            // Primitives are compared with == and references with Objects.equals, so any changed
            // progress, tag, link or image makes two items differ.
            return planState == planItem.planState
                    && current == planItem.current
                    && total == planItem.total
                    && hiddenProgress == planItem.hiddenProgress
                    && Objects.equals(id, planItem.id)
                    && Objects.equals(img, planItem.img)
                    && Objects.equals(planStateTagImage, planItem.planStateTagImage)
                    && Objects.equals(title, planItem.title)
                    && Objects.equals(subTitle, planItem.subTitle)
                    && Objects.equals(unit, planItem.unit)
                    && Objects.equals(link, planItem.link)
                    && Objects.equals(planUpdateTag, planItem.planUpdateTag);
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, so equal items hash alike.
            return Objects.hash(
                    id, planState, img, planStateTagImage, title, subTitle, current, total, unit, link, hiddenProgress, planUpdateTag
            );
        }

    }

    @Keep
    public static class PlanUpdateTag {
        public String text;
        public String color;
        public String backgroundColor;

        /**
         * Three-field value equality; PlansItem compares tags through Objects.equals, so two null
         * tags also match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            PlanUpdateTag that = (PlanUpdateTag) obj;
            return Objects.equals(text, that.text)
                    && Objects.equals(color, that.color)
                    && Objects.equals(backgroundColor, that.backgroundColor);
        }

        @Override
        public int hashCode() {
            return Objects.hash(text, color, backgroundColor);
        }
    }

    @Keep
    public static class MedalItem {
        public String iconUrl;
        public String title;
        public String subtitle;
        public String backgroundImage;
        public String link;

        @Override
        public int hashCode() {
            return Objects.hash(iconUrl, title, subtitle, backgroundImage, link);
        }
    }
}
