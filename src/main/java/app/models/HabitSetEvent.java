package app.models;

import java.util.List;

/**
 * Posted after a habit set up from a guidance card was saved; carries the card and the behaviours
 * to run when it finishes.
 */
public class HabitSetEvent {
    public String cardId;
    public String cardCategory;
    public String templateName;
    public String clickUrl;
    public String detailUrl;
    public List<String> behaviors;

    public HabitSetEvent(String cardId, String cardCategory, String templateName, String clickUrl,
                         String detailUrl, List<String> behaviors) {
        this.cardId = cardId;
        this.cardCategory = cardCategory;
        this.templateName = templateName;
        this.clickUrl = clickUrl;
        this.detailUrl = detailUrl;
        this.behaviors = behaviors;
    }
}
