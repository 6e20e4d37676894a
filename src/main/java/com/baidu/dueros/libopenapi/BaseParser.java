/*
 * Gson-based ResponseParser that turns a JSON response into an envelope object, EntryResponseInter
 * for a single model or EntryListResponseInter for a list, whose type argument is the target data
 * class. A nested Builder holds the target class, the model or list mode, an optional
 * whole-envelope deserializer and extra type adapters, and every parse builds a fresh Gson from
 * those settings. jsonToBean builds the generic envelope type on the fly with type() so Gson can
 * fill the data field. In list mode with no custom envelope deserializer,
 * EntryListDefaultDeserializer reads status, msg and the data array. Failures in the Gson step are
 * logged and yield null.
 */
package com.baidu.dueros.libopenapi;

import com.baidu.evnonex.common.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import u5.ResponseParser;

/**
 * class responsibility:
 * 解析器 注意注册特殊解析需要区分ModelDes ListDes 注册的方法
 */

public class BaseParser<E> extends ResponseParser {
    private static final String TAG = "BaseParser";
    /**
     * Public and replaceable; each parse reads its target, mode, envelope deserializer and
     * adapters at call time, so changes made after construction affect later parses.
     */
    public Builder<E> builder;

    /**
     * Passes EntryResponseInter.class to the parent and leaves the Builder in its default model
     * mode.
     */
    public BaseParser(Class cls) {
        super(cls, EntryResponseInter.class);
        builder = new Builder<>();
        builder.setTarget(cls);
    }

    @Override
    public E parse(String iResponse) {
        E inter = null;
        // Falls back to the single-model envelope when the parent left frameCls null.
        if (frameCls == null) {
            frameCls = EntryResponseInter.class;
        }

        // simple json parser
        JsonParser jsonParser = new JsonParser();
        // The result is discarded; its effect is that malformed JSON throws JsonSyntaxException
        // here, outside jsonToBean's try, so parse propagates it instead of returning null.
        jsonParser.parse(iResponse);

        // jsonToBean returns null when json or frameCls is null or the Gson step fails, so inter
        // can be null.
        inter = (E) (jsonToBean(iResponse, frameCls, builder.getTarget()));
        return inter;
    }

    public BaseParser(Class<E> cls, Builder.Type type) {
        // List mode switches the parent's frame class to EntryListResponseInter.
        super(cls, Builder.Type.list.equals(type) ? EntryListResponseInter.class : EntryResponseInter.class);
        builder = new Builder<>();
        builder.setTarget(cls);
        builder.setType(type);
    }

    public BaseParser(Builder<E> builder1) {
        super(builder1.getTarget(), Builder.Type.list.equals(builder1.getType()) ?
                EntryListResponseInter.class : EntryResponseInter.class);
        // Stores the given builder itself, not a copy, so later changes to it affect this parser.
        this.builder = builder1;
    }

    private JsonDeserializer<List<E>> getListJsonDeserializer() {
        // Used only by parseJsonEleDataToList. Non-array JSON gives an empty list, and each
        // element goes through parseJsonEleData, so elements that are JSON null or fail to parse
        // become null entries rather than being dropped.
        return new JsonDeserializer<List<E>>() {
            @Override
            public List<E> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
                    context) throws JsonParseException {
                if (json.isJsonArray()) {
                    JsonArray jsonArray = json.getAsJsonArray();
                    List<E> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement element = jsonArray.get(i);
                        E e = parseJsonEleData(element);
                        list.add(e);
                    }
                    return list;
                }
                return Collections.emptyList();
            }
        };
    }

    /**
     * 将单个data元素解析为目标类型
     */
    public E parseJsonEleData(JsonElement element) {
        // JSON null gives null before any Gson is built; element itself must not be a Java null.
        if (element.isJsonNull()) {
            return null;
        }
        if (builder == null || builder.getTarget() == null) {
            return null;
        }
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();

            // Only the Builder's extra adapters apply here; the envelope deserializer is not
            // registered because the element is a bare data item.
            Map<Type, JsonDeserializer> deserializerMap = builder.getDeserializerMap();
            if (deserializerMap != null && !deserializerMap.isEmpty()) {
                for (Type type : deserializerMap.keySet()) {
                    gsonBuilder.registerTypeAdapter(type, deserializerMap.get(type));
                }
            }
            Gson gson = gsonBuilder.create();
            E t = gson.fromJson(element, builder.getTarget());
            return t;
        } catch (Exception e) {
            // Any Gson failure is logged at info level and the method returns null.
            Logger.i(TAG, e.toString());
        }
        return null;
    }

    public List<E> parseJsonEleDataToList(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        if (builder == null || builder.getTarget() == null) {
            return null;
        }
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();

            // TypeToken<List> below yields the raw List type, which this registration matches, so
            // the custom deserializer rather than Gson's default picks each element's type.
            gsonBuilder.registerTypeAdapter(List.class, getListJsonDeserializer());
            Gson gson = gsonBuilder.create();
            List<E> t = gson.fromJson(element, new TypeToken<List>() {
            }.getType());
            return t;
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return null;
    }

    /**
     * Json总的解析方法 支持泛型同时可以注册解析器
     *
     * @param frameCls 返回的结构框架类
     * @param dataCls  data的数据类型 如果是Enter就是实体，返回List就是数组
     */
    public <E extends Object> E jsonToBean(String json, Class<E> frameCls, Class dataCls) {
        // Returns null when json, builder or frameCls is null; the method's own type parameter E
        // is separate from the class's E.
        if (json != null && builder != null && frameCls != null) {
            try {
                // 配置自定义类型
                GsonBuilder gsonBuilder = new GsonBuilder();
                JsonDeserializer<IResponseInter> baseResJDes = this.builder.getBaseResJDes();
                if (baseResJDes != null) {
                    // A custom envelope deserializer is registered for the frame class that
                    // matches the current mode, so it takes over the whole response.
                    gsonBuilder.registerTypeAdapter(
                            Builder.Type.list.equals(this.builder.getType()) ?
                                    EntryListResponseInter.class : EntryResponseInter.class,
                            baseResJDes);
                } else {
                    // In model mode with no custom deserializer, nothing is registered and Gson
                    // fills EntryResponseInter reflectively.
                    if (Builder.Type.list.equals(this.builder.getType())) {
                        gsonBuilder.registerTypeAdapter(
                                EntryListResponseInter.class, new EntryListDefaultDeserializer());
                    }
                }

                Map<Type, JsonDeserializer> deserializerMap = this.builder.getDeserializerMap();
                if (deserializerMap != null && !deserializerMap.isEmpty()) {
                    for (Type type : deserializerMap.keySet()) {
                        gsonBuilder.registerTypeAdapter(type, deserializerMap.get(type));
                    }
                }

                Gson gson = gsonBuilder.create();
                // For example, frameCls EntryListResponseInter with a data class Item gives
                // EntryListResponseInter<Item>, which tells Gson the element type of the data
                // field.
                ParameterizedType parameterizedType = type(frameCls, dataCls);
                return gson.fromJson(json, parameterizedType);
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
        return null;
    }

    /**
     * 泛型转换器
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        // Supplies only the raw type and type arguments; the owner type is null.
        return new ParameterizedType() {
            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }
        };
    }


    public static class Builder<E extends Object> {
        public Class<E> target;
        /**
         * Defaults to model, so a Builder without setType produces single-item envelopes.
         */
        public Type type = Type.model;
        /**
         * When set, handles the whole envelope for the current mode in place of the default list
         * deserializer or Gson's reflective handling.
         */
        public JsonDeserializer<IResponseInter> baseResJDes;
        //注册的解析类
        public Map<java.lang.reflect.Type, JsonDeserializer> deserializerMap = new HashMap<>();

        public enum Type {
            model,
            list
        }

        public void setTarget(Class<E> target) {
            this.target = target;
        }

        /**
         * Re-creates the map if it was set to null; a second deserializer for the same type
         * replaces the first.
         */
        public void addDeserializer(java.lang.reflect.Type type, JsonDeserializer deserializer) {
            if (deserializerMap == null) {
                deserializerMap = new HashMap<>();
            }
            deserializerMap.put(type, deserializer);
        }

        public JsonDeserializer<IResponseInter> getBaseResJDes() {
            return baseResJDes;
        }

        public Map<java.lang.reflect.Type, JsonDeserializer> getDeserializerMap() {
            return deserializerMap;
        }

        public Class<E> getTarget() {
            return target;
        }

        public Type getType() {
            return type;
        }

        public void setBaseResJDes(JsonDeserializer baseResJDes) {
            // Accepts a raw JsonDeserializer and stores it unchecked as the IResponseInter
            // deserializer.
            this.baseResJDes = baseResJDes;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }

    /**
     * 默认的列表解析器 解析status、msg以及data数组
     * 如需自定义整个解析 调用Builder setBaseResJDes 注册自己的解析器
     */
    public class EntryListDefaultDeserializer<T> implements JsonDeserializer<EntryListResponseInter<T>> {

        /**
         * Private, and in the shown code created only inside jsonToBean; as an inner class it
         * needs a BaseParser instance.
         */
        private EntryListDefaultDeserializer() {
        }

        @Override
        public EntryListResponseInter<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            EntryListResponseInter<T> baseResMode = new EntryListResponseInter<T>();
            // JSON null yields an envelope with its default status and no data set.
            if (json.isJsonNull())
                return baseResMode;
            JsonObject jsonObject = json.getAsJsonObject();
            Status status = baseResMode.getStatus();
            // status and msg are read only when present, so absent keys leave the Status defaults
            // in place.
            if (jsonObject.has("status")) {
                status.setCode(jsonObject.get("status").getAsInt());
            }
            if (jsonObject.has("msg")) {
                status.setMsg(jsonObject.get("msg").getAsString());
            }
            baseResMode.setStatus(status);

            if (jsonObject.has("data")) {
                JsonElement dataElement = jsonObject.get("data");
                // A data value that is not an array is logged and left unset instead of failing
                // the parse.
                if (!dataElement.isJsonArray()) {
                    Logger.i(TAG, "jsonObject: data is not a jsonArray: " + dataElement.toString());
                } else {
                    JsonArray dataObj = jsonObject.get("data").getAsJsonArray();
                    // typeOfT is the ParameterizedType built by type(), so argument 0 is the
                    // target class; for example EntryListResponseInter<Item> gives Item.
                    Type type1 = ((ParameterizedType) typeOfT).getActualTypeArguments()[0]; // 获取实际的T类型
                    List<T> dataList = new ArrayList<T>();
                    for (int i = 0; i < dataObj.size(); i++) {
                        JsonElement jsonElement = dataObj.get(i);
                        T t = context.deserialize(jsonElement, type1);
                        // Null elements are dropped, so the list can be shorter than the JSON
                        // array.
                        if (t != null) {
                            dataList.add(t);
                        }
                    }
                    baseResMode.setData(dataList);
                }
            }
            return baseResMode;
        }
    }

}
