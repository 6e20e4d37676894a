/*
 * Turns a JSON response into a flat, ordered list of CommonItemInfo for the skeleton card
 * framework. Each resource's header object gives a "namespace.name" key.
 * Skeleton.getInstance().parseItemFromJson builds the item from that key and the payload text, and
 * a null result drops the resource. parseCommonItems finds where the resources sit (pages, a
 * module list, a bare resources array or a top-level payload) and passes them to parseModules and
 * parseResources, which attach the owning module's Module to each BaseItemDataWithAttr item.
 * trimModules works on raw text and cuts a page-based response down to its first page and a module
 * limit.
 */
package com.baidu.duer.superapp.core.skeleton;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class DataConverter {
    public static final String TAG = "DataConverter";

    /**
     * Never returns null. Empty input gives an empty list, and an exception anywhere is logged and
     * ends parsing, returning the items gathered so far; invalid JSON therefore yields an empty
     * list rather than an error.
     */
    public static List<CommonItemInfo> parseCommonItems(String data) {
        List<CommonItemInfo> items = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return items;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Without a data object, only payload.resources at the top level is tried, and
            // resources found there get no module.
            JSONObject dataContentObject = jsonObject.optJSONObject("data");
            if (dataContentObject != null) {
                JSONArray pages = dataContentObject.optJSONArray("pages");
                // Inside data, pages wins over list and list wins over resources; only one of the
                // three is read.
                if (pages == null) {
                    JSONArray modules = dataContentObject.optJSONArray("list");
                    if (modules != null) {
                        items.addAll(parseModules(modules));
                    } else {
                        JSONArray resources = dataContentObject.optJSONArray("resources");
                        if (resources != null) {
                            items.addAll(parseResources(resources, null));
                        }
                    }
                } else {
                    // Pages are read in order, and types other than the two below are skipped;
                    // each page's items follow the previous page's.
                    for (int i = 0; i < pages.length(); i++) {
                        JSONObject page = pages.optJSONObject(i);
                        String pageType = page.optString("type");
                        if ("LIST".equals(pageType)) {
                            JSONArray modules = page.optJSONArray("moduleList");
                            items.addAll(parseModules(modules));
                        } else if ("XIAODUQQ_MUSIC_SWITCH".equals(pageType)) {
                            JSONArray moduleArray = page.optJSONArray("moduleList");
                            for (int j = 0; j < moduleArray.length(); j++) {
                                JSONObject module = moduleArray.optJSONObject(j);
                                JSONObject data1 = module.optJSONObject("data");
                                BaseItemDataWithAttr.Module moduleAttr =
                                        JSON.parseObject(module.toString(), BaseItemDataWithAttr.Module.class);
                                JSONArray resources = data1.optJSONArray("resources");
                                for (int k = 0; k < resources.length(); k++) {
                                    JSONObject resource = resources.optJSONObject(k);
                                    JSONObject headerJsonObj = resource.optJSONObject("header");
                                    // A header-less resource ends this module's loop, so the
                                    // module's later resources are skipped while later modules
                                    // still run.
                                    if (headerJsonObj == null) {
                                        break;
                                    }
                                    String namespace = headerJsonObj.optString("namespace");
                                    String name = headerJsonObj.optString("name");
                                    String header = namespace + "." + name;
                                    // Example: with attrs.name "jalvozo" this becomes
                                    // "jalvozo_music.recommend"; with any other name it becomes
                                    // "qq_music.recommend".
                                    if ("ai.evnonex.resource.audio_music.RenderMusicDailyRecommend".equals(header)) {
                                        // Reading attrs.name requires the module JSON to have an
                                        // attrs object; without it the exception aborts the whole
                                        // parse.
                                        if ("jalvozo".equals(moduleAttr.attrs.name)) {
                                            header = "jalvozo_music.recommend";
                                        } else {
                                            header = "qq_music.recommend";
                                        }
                                    } else if ("operation.RenderSixSquare".equals(header)) {
                                        if ("jalvozo".equals(moduleAttr.attrs.name)) {
                                            header = "jalvozo.music";
                                        } else {
                                            header = "qplay.music";
                                        }
                                    }
                                    // org.json's optString yields an empty string when payload is
                                    // missing and passes an object payload as its JSON text.
                                    String payload = resource.optString("payload");
                                    BaseItemData baseItemData =
                                        Skeleton.getInstance().parseItemFromJson(header, payload);
                                    CommonItemInfo commonItemInfo = new CommonItemInfo();
                                    // create item info
                                    if (baseItemData != null) {
                                        // Only BaseItemDataWithAttr items can carry the module;
                                        // other item types are added without it.
                                        if (baseItemData instanceof BaseItemDataWithAttr) {
                                            ((BaseItemDataWithAttr)baseItemData).module = moduleAttr;
                                        }
                                        // The stored type is the rewritten header, which is the
                                        // same key the item was parsed with.
                                        commonItemInfo.setType(header);
                                        commonItemInfo.setTypeId(baseItemData.mTypeId);
                                        commonItemInfo.setItemData(baseItemData);
                                        // 将item info加入到list中
                                        items.add(commonItemInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                JSONObject payLoadObject = jsonObject.optJSONObject("payload");
                if (payLoadObject != null) {
                    JSONArray resources = payLoadObject.optJSONArray("resources");
                    if (resources != null) {
                        items.addAll(parseResources(resources, null));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.tag(TAG).error(e.toString());
        }
        return items;
    }

    /**
     * Returns data re-serialized with only the first page kept and, when that page is a LIST, its
     * moduleList cut to the first maxModuleSize entries. Example: 3 pages, the first a LIST of 8
     * modules, with maxModuleSize 5 gives 1 page holding modules 0 to 4. Input without data or
     * pages comes back re-serialized but otherwise unchanged; invalid JSON or any exception
     * returns null.
     */
    public static String trimModules(String data, int maxModuleSize) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject dataContentObject = jsonObject.optJSONObject("data");
            if (dataContentObject != null) {
                JSONArray pages = dataContentObject.optJSONArray("pages");
                if (pages != null && pages.length() > 0) {
                    JSONObject page = pages.optJSONObject(0);
                    String pageType = page.optString("type");
                    if ("LIST".equals(pageType)) {
                        JSONArray modules = page.optJSONArray("moduleList");
                        // A LIST page must have a moduleList, or the exception makes the method
                        // return null.
                        if (modules.length() > maxModuleSize) {
                            // Removing from the tail keeps the indices still to be removed from
                            // shifting.
                            for (int j = modules.length() - 1; j >= maxModuleSize; --j) {
                                modules.remove(j);
                            }
                        }
                    }
                    // Later pages are dropped whatever the first page's type.
                    if (pages.length() > 1) {
                        for (int j = pages.length() - 1; j >= 1; --j) {
                            pages.remove(j);
                        }
                    }
                }
            }
            String results = jsonObject.toString();
            return results;
        } catch (Exception e) {
            Logger2.logException(e, "get exception here");
        }
        return null;
    }

    /**
     * Concatenates each module's items in array order, parsing the whole module JSON into one
     * Module for them. A module that is not an object or lacks data.resources throws out to the
     * caller; parseCommonItems catches it and keeps the earlier items.
     */
    public static List<CommonItemInfo> parseModules(JSONArray modules) throws JSONException {
        List<CommonItemInfo> items = new ArrayList<>();
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            JSONObject data = module.optJSONObject("data");
            BaseItemDataWithAttr.Module moduleAttr
                = JSON.parseObject(module.toString(), BaseItemDataWithAttr.Module.class);
            JSONArray resources = data.optJSONArray("resources");
            items.addAll(parseResources(resources, moduleAttr));
        }
        return items;
    }

    /**
     * Builds zero or more items per resource, in array order, from the key "namespace.name". Most
     * headers parse the payload text directly, and a few are special-cased below. moduleAttr may
     * be null, and every BaseItemDataWithAttr result receives it.
     */
    public static List<CommonItemInfo> parseResources(JSONArray resources,
        BaseItemDataWithAttr.Module moduleAttr)
            throws JSONException {
        List<CommonItemInfo> commonItemInfos = new ArrayList<>();
        for (int i = 0; i < resources.length(); i++) {
            JSONObject resource = resources.optJSONObject(i);
            // sperical marks a resource that has already added its own items, so the common add
            // step at the end is skipped for it.
            boolean sperical = false;
            BaseItemData baseItemData = null;
            JSONObject headerJsonObj = resource.optJSONObject("header");
            // The first resource without a header ends the loop, and the rest of the array is
            // ignored.
            if (headerJsonObj == null) {
                break;
            }
            String namespace = headerJsonObj.optString("namespace");
            String name = headerJsonObj.optString("name");
            String header = namespace + "." + name;
            // 单独处理homecard render
            if ("ai.evnonex.resource.homecard.RenderNative".equals(header)
                || "ai.evnonex.resource.guidance.RenderNative".equals(header)) {
                // A missing or non-object payload, or a missing cardItem, yields no item; the
                // whole payload object, not cardItem, is what gets parsed.
                JSONObject payloadObj = resource.optJSONObject("payload");
                if (payloadObj != null) {
                    // 从payload中获取cardItem信息
                    JSONObject cardItem = payloadObj.optJSONObject("cardItem");
                    if (cardItem != null) {
                        // 从cardItem中获取templateName
                        String templateName = cardItem.optString("templateName");
                        if (!TextUtils.isEmpty(templateName)) {
                            // Example: "ai.evnonex.resource.homecard.RenderNative" with
                            // templateName "x" is parsed as
                            // "ai.evnonex.resource.homecard.RenderNative.x". An empty templateName
                            // yields no item.
                            header = header + "." + templateName;
                            baseItemData =
                                Skeleton.getInstance().parseItemFromJson(header, payloadObj.toString());
                        }
                    }
                }
            } else if ("operation.RenderQuavoZaCategory".equals(header)) {
                sperical = true;
                JSONObject payLoadJsonObj = resource.optJSONObject("payload");
                if (payLoadJsonObj != null) {
                    // Each entry of categoryList becomes its own item under the unchanged header,
                    // so one resource can yield several items; an empty or missing list yields
                    // none.
                    JSONArray questionList = payLoadJsonObj.optJSONArray("categoryList");
                    if (questionList != null && questionList.length() != 0) {
                        for (int j = 0; j < questionList.length(); j++) {
                            // opt(j).toString() passes an object entry as its JSON text and a
                            // string entry as itself.
                            String payLoadElemValue = questionList.opt(j).toString();
                            BaseItemData questionData = Skeleton.getInstance().parseItemFromJson(header, payLoadElemValue);
                            CommonItemInfo elemInfo = new CommonItemInfo();
                            // create item info
                            if (questionData != null) {
                                if (questionData instanceof BaseItemDataWithAttr) {
                                    ((BaseItemDataWithAttr)questionData).module = moduleAttr;
                                }
                                elemInfo.setType(header);
                                elemInfo.setTypeId(questionData.mTypeId);
                                elemInfo.setItemData(questionData);
                                // 将item info加入到list中
                                commonItemInfos.add(elemInfo);
                            }
                        }
                    }
                }
                // 单独处理核自带的feed和标题
            } else if ("operation.RenderBaiduFeed".equals(header)) {
                // A feed resource yields up to two items: a header item built from a fixed key
                // with no payload, then the feed itself, added by the common step below.
                BaseItemData headerItem =
                    Skeleton.getInstance().parseItemFromJson("operation.RenderBaiduFeedHeader", null);
                CommonItemInfo elemInfo = new CommonItemInfo();
                // create item info
                if (headerItem != null) {
                    elemInfo.setType("operation.RenderBaiduFeedHeader");
                    elemInfo.setTypeId(headerItem.mTypeId);
                    elemInfo.setItemData(headerItem);
                    // 将item info加入到list中
                    commonItemInfos.add(elemInfo);
                }
                String payload = resource.optString("payload");
                baseItemData = Skeleton.getInstance().parseItemFromJson(header, payload);

                // 单独处理搜索请求补充currentQuery字段
            } else if ("ai.evnonex.resource.appserver_search.SearchSug".equals(header)) {
                JSONObject payloadObj = resource.optJSONObject("payload");
                // When a module is given, its attrs must be present, and attrs.name is written
                // into the payload as currentQuery before parsing. The resource must have an
                // object payload, because it is changed and re-serialized.
                String query = moduleAttr != null ? moduleAttr.attrs.name : null;
                if (query != null) {
                    payloadObj.put("currentQuery", query);
                }
                baseItemData = Skeleton.getInstance().parseItemFromJson(header, payloadObj.toString());
            } else {
                String payload = resource.optString("payload");
                baseItemData = Skeleton.getInstance().parseItemFromJson(header, payload);
            }
            // A null parse result adds nothing for this resource.
            if (!sperical) {
                CommonItemInfo commonItemInfo = new CommonItemInfo();
                // create item info
                if (baseItemData != null) {
                    if (baseItemData instanceof BaseItemDataWithAttr) {
                        ((BaseItemDataWithAttr) baseItemData).module = moduleAttr;
                    }
                    commonItemInfo.setType(header);
                    commonItemInfo.setTypeId(baseItemData.mTypeId);
                    commonItemInfo.setItemData(baseItemData);
                    // 将item info加入到list中
                    commonItemInfos.add(commonItemInfo);
                }
            }
        }
        return commonItemInfos;
    }
}
