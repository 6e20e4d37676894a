package app.models;

import java.util.List;

/**
 * Posted when a guidance card or its button was clicked; carries the card, the urls and the
 * behaviours to run when it finishes, and the speaker the card stands for when it names one.
 */
public class GuidanceClickEvent {
    public String cardId;
    public String cardCategory;
    public String templateName;
    public String clickUrl;
    public String detailUrl;
    public List<String> behaviors;

    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String deviceVersion;
    public List<String> deviceTags;

    public GuidanceClickEvent(String cardId, String cardCategory, String templateName, String clickUrl,
                              String detailUrl, List<String> behaviors) {
        this.cardId = cardId;
        this.cardCategory = cardCategory;
        this.templateName = templateName;
        this.clickUrl = clickUrl;
        this.detailUrl = detailUrl;
        this.behaviors = behaviors;
    }
}
