/*
 * Gson deserializer that builds a DirectiveBean from a JSON object. It writes the object back to a
 * string, converts that with DlpConverter, and copies the header and payload from the converted
 * result. It also takes an optional top-level timestamp. Input that is not an object, a null
 * conversion, or any exception yields null instead of a thrown JsonParseException.
 */
package com.baidu.evnonex.libopenapi.data;

import com.baidu.dueros.libdlp.DlpConverter;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libopenapi.bean.DirectiveBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DirectiveBeanDeserializer implements JsonDeserializer<DirectiveBean> {
	@Override
	public DirectiveBean deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		if (json.isJsonObject()) {
			DirectiveBean directive = new DirectiveBean();

			JsonObject jsonObj = json.getAsJsonObject();
			try {
				ToClientOuter toClientObj = DlpConverter.stringToToClientOuter(jsonObj.toString());
				if (toClientObj == null) {
					return null;
				} else {
					directive.setHeader(toClientObj.getToClient().getHeader());
					directive.setPayload(toClientObj.getToClient().getPayload());
					// The timestamp is optional and keeps the bean's default when absent. A
					// non-numeric value throws inside the try, so the whole result becomes null.
					if (jsonObj.has("timestamp")) {
						directive.setTimestamp(jsonObj.get("timestamp").getAsLong());
					}
					return directive;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
