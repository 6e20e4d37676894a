/*
 * Holds a skill listing response made of status and msg, then data.skillInfo with titled groups.
 * Each group holds a skillList of SkillItem records with naming, developer, install and usage
 * details. It extends no card base class and has no isInvalid check, so nothing here guards
 * against a null data, skillInfo or skillList.
 */
package com.baidu.duer.superapp.feed.card.entity;

import java.io.Serializable;
import java.util.List;

public class SkillInfo implements Serializable {

    public int status;
    public String msg;
    public SkillData data;

    public static class SkillData implements Serializable {

        public List<InnerSkillInfo> skillInfo;
    }

    public static class InnerSkillInfo implements Serializable {

        public String title;
        public List<SkillItem> skillList;

    }

    public static class SkillItem implements Serializable {

        public String id;
        public String name;
        public String nickName;
        /**
         * issystem, isInstalled and installType are ints rather than booleans, so a field that is
         * never assigned reads 0.
         */
        public int issystem;
        public String summary;
        public List<String> tags;
        public String systemId;

        public String version;
        public String oauthId;
        public String developer;
        public String developerHome;
        public List<String> displayImgs;
        public String updateTime;
        public String skillDesc;
        public String versionDesc;
        public String icon;

        public int installCount;
        public int isInstalled;
        public int installType;
        public String entryDesc;
        public String exitDesc;
        public List<String> queryExample;
        public String manual;
        public List<String> instructions;
        public String botType;
        public String language;

    }

}
