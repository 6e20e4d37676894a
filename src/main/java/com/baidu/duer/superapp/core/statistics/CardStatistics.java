/*
 * Builds analytics reports for home cards and sends them by two routes. Page views and clicks go
 * through reportResourceRendered as URI events that carry a string map. Card display and click
 * details are packed into JSON and passed to sendCesEvent, which sends them on a background task.
 * The static fields currentTabName and currentDevice supply the tab name and the client id to
 * these reports. Each report method builds a fresh payload on every call, so the methods can be
 * called in any order.
 */
package com.baidu.duer.superapp.core.statistics;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.ces.ContentData;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.HashMap;
import java.util.Map;

import app.task.Captain;
import app.util5.SystemUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardStatistics {

    /**
     * Tab label copied into every page-view and click report. It starts empty, and an empty value
     * is still sent because only null arguments are dropped.
     */
    public static String currentTabName = "";
    public static BaseDevice currentDevice = null;

    static {
        // Resolved once, when the class is first loaded. Nothing in this class refreshes it, so a
        // device connected later is not seen unless other code assigns this field. While it is
        // null, reports leave out client_id.
        currentDevice = DeviceConnectionManager.getInstance().getCurrentDevice();
    }

    //页面访问
    public static void reportPageView(
            String templateName,
            String resourceType
    ) {
        // A page view has no target, so the null eventTarget leaves the map without an eventTarget
        // key.
        reportResourceRendered(CardStatistics.currentTabName, "PAGE_VIEW", null, "ai.evnonex.resource.homecard", "RenderNative", templateName, resourceType);
    }

    //卡片点击
    public static void reportUserClick(String eventTarget,
                                       String templateName,
                                       String resourceType
    ) {
        // Uses the same fixed namespace and resource name as page views; only the event type and
        // the target differ.
        reportResourceRendered(CardStatistics.currentTabName, "USER_CLICK", eventTarget, "ai.evnonex.resource.homecard", "RenderNative", templateName, resourceType);
    }

    //卡片显示
    public static void reportDisplayedCard(String cardId,
                                           String templateName,
                                           int positionInResponse,
                                           String token) {
        try {
            JSONObject payload = new JSONObject();
            JSONArray displayedCards = new JSONArray();
            JSONObject displayedCardsItem = new JSONObject();
            displayedCardsItem.put("cardId", cardId);
            displayedCardsItem.put("templateName", templateName);
            displayedCardsItem.put("positionInResponse", positionInResponse);
            displayedCardsItem.put("token", token);

            // client_id is optional, and with no device the card entry simply lacks the key.
            if (currentDevice != null) {
                displayedCardsItem.put("client_id", currentDevice.getClientId());
            }
            // The array holds exactly one card per call, so reporting several cards takes several
            // calls, each sent as its own event.
            displayedCards.put(displayedCardsItem);

            payload.put("displayedCards", displayedCards);
            // Sent with event code 1001.
            CardStatistics.sendDisplayedCardsEvent(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //卡片点击
    public static void reportClickedCard(
            String cardId,
            String templateName,
            String url,
            int positionInResponse,
            String token) {
        try {
            JSONObject payload = new JSONObject();
            JSONObject clickedCard = new JSONObject();
            clickedCard.put("cardId", cardId);
            clickedCard.put("templateName", templateName);
            clickedCard.put("url", url);
            clickedCard.put("positionInResponse", positionInResponse);
            clickedCard.put("token", token);
            payload.put("clickedCard", clickedCard);

            // This runs after clickedCard is already placed in payload. It still reaches the
            // payload because payload holds the same object, not a copy.
            if (currentDevice != null) {
                clickedCard.put("client_id", currentDevice.getClientId());
            }

            CardStatistics.sendCardClickEvent(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //子页面卡片点击
    public static void reportClickedSubPageCard(String cardId,
                                                String templateName,
                                                String url,
                                                String pageId) {
        try {
            JSONObject payload = new JSONObject();
            JSONObject clickedCard = new JSONObject();
            clickedCard.put("cardId", cardId);
            clickedCard.put("templateName", templateName);
            clickedCard.put("url", url);
            // pageId is stored under the key pageUrl, and pageType marks the click as coming from
            // a sub-page. Unlike reportClickedCard, this entry has no position, token or
            // client_id.
            clickedCard.put("pageUrl", pageId);
            clickedCard.put("pageType", "SubPage");
            payload.put("clickedCard", clickedCard);
            CardStatistics.sendCardClickEvent(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a string map from only the non-null arguments and sends it as a URI event. For
     * example, a page view with templateName "x" and resourceType null yields five keys:
     * eventType, tabName, resourceNamespace, resourceName and templateName.
     */
    public static void reportResourceRendered(String tabName,
                                              String eventType,
                                              String eventTarget,
                                              String resourceNamespace,
                                              String resourceName,
                                              String templateName,
                                              String resourceType) {
        Map<String, String> map = new HashMap<>();
        if (eventType != null) {
            map.put("eventType", eventType);
        }
        if (eventTarget != null) {
            map.put("eventTarget", eventTarget);
        }
        if (tabName != null) {
            map.put("tabName", tabName);
        }
        if (resourceNamespace != null) {
            map.put("resourceNamespace", resourceNamespace);
        }
        if (resourceName != null) {
            map.put("resourceName", resourceName);
        }
        if (templateName != null) {
            map.put("templateName", templateName);
        }
        if (resourceType != null) {
            map.put("resourceType", resourceType);
        }
        StatisticsUtil.onUriEvent("evnonex://app_feed/ResourceRendered", map);
    }

    //卡片显示
    public static void reportDisplayedCardWithMeta(String cardId,
                                                   String templateName,
                                                   int positionInResponse,
                                                   String token,
                                                   JSONArray entityMeta) {
        try {
            JSONObject payload = new JSONObject();
            JSONArray displayedCards = new JSONArray();
            JSONObject displayedCardsItem = new JSONObject();
            displayedCardsItem.put("cardId", cardId);
            displayedCardsItem.put("templateName", templateName);
            displayedCardsItem.put("positionInResponse", positionInResponse);
            displayedCardsItem.put("token", token);
            // entityMeta is nested as-is inside the card entry. This variant adds no client_id.
            displayedCardsItem.put("entityMeta", entityMeta);
            displayedCards.put(displayedCardsItem);
            payload.put("displayedCards", displayedCards);
            CardStatistics.sendDisplayedCardsEvent(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //卡片显示
    public static void reportDisplayedCardsWithMeta(String cardId,
                                                    String templateName,
                                                    int positionInResponse,
                                                    String token,
                                                    JSONArray entityMeta) {
        try {
            JSONObject payload = new JSONObject();
            JSONArray displayedCards = new JSONArray();
            JSONObject displayedCardsItem = new JSONObject();
            displayedCardsItem.put("cardId", cardId);
            displayedCardsItem.put("templateName", templateName);
            displayedCardsItem.put("positionInResponse", positionInResponse);
            displayedCardsItem.put("token", token);
            displayedCardsItem.put("entityMeta", entityMeta);
            displayedCards.put(displayedCardsItem);
            payload.put("displayedCards", displayedCards);
            // The payload is identical to reportDisplayedCardWithMeta; only the event code
            // differs, 1002 instead of 1001.
            CardStatistics.sendDisplayedCardsMetaEvent(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Event codes: clicks use 1000, plain displays 1001 and displays with meta 1002. All three go
     * through sendCesEvent.
     */
    public static void sendCardClickEvent(final JSONObject param) {
        CardStatistics.sendCesEvent("1000", param);
    }

    public static void sendDisplayedCardsMetaEvent(final JSONObject param) {
        CardStatistics.sendCesEvent("1002", param);
    }

    public static void sendDisplayedCardsEvent(final JSONObject param) {
        CardStatistics.sendCesEvent("1001", param);
    }

    /**
     * The errorType parameter carries the event code, not an error. It becomes
     * ContentData.mErrorType, and the JSON payload becomes mDescription.
     */
    public static void sendCesEvent(final String errorType, final JSONObject param) {
        if (SystemUtils.isDebuggable()) {
            new StringBuilder().append("onCESEvent:::Statistics errorType:").append(errorType).append(" param:")
                    .append(param != null ? param.toString() : null);
        }
        // Sending is handed to a background task, so this method returns before the event is
        // recorded. Callers get no result and no failure signal.
        Captain.getInstance().submitRunnable(new Runnable() {//异步执行上报
            @Override
            public void run() {
                ContentData cesData = new ContentData();
                cesData.mErrorType = errorType;
                cesData.mDescription = param;
                // The fixed id 5064 is registered for real-time reporting before each send, and
                // the event is filed under the same id.
                CES.addRealTimeId("5064");
                StatisticsUtil.onCesEvent("5064", cesData);
            }
        }).setBackgroundType()
                .start();
    }
}
