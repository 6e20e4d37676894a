/*
 * Holds advertisement fields (flags, uuid list, local name, version), and toString renders some of
 * them as a JSON string. The uuid constructor seeds the list with one entry. Flags are stored but
 * never serialized.
 */
package com.baidu.dueros.libscan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsedAd {
    private byte flags = 0;
    private List<String> uuids = new ArrayList<>();
    private String localName;
    private byte version;

    public ParsedAd() {
        localName = "";
        version = 0;
    }

    /**
     * Version 0 becomes an empty string, and only the first uuid is written. With version 2 and
     * uuids [a, b] the result is {"localName":"","version":"2","uuids":"a"}. On a JSONException it
     * returns whatever keys were already added.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("localName", localName);
            jsonObject.put("version", version == 0 ? "" : String.valueOf(version));
            jsonObject.put("uuids", uuids.size() > 0 ? uuids.get(0) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public ParsedAd(String uuid) {
        uuids.add(uuid);
        localName = "";
        version = 0;
    }

    public byte getFlags() {
        return this.flags;
    }

    public String getLocalName() {
        return this.localName;
    }

    /**
     * Returns the list itself, so changes made by callers show in this object.
     */
    public List<String> getUuids() {
        return this.uuids;
    }

    public byte getVersion() {
        return this.version;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setVersion(byte version) {
        this.version = version;
    }
}
