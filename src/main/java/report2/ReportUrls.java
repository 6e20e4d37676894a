/*
 * Builds report request URLs from a JSON config, and builds that config from a parameter map.
 * toJsonArray produces a one-element array whose object holds the parameters under "data", the
 * same shape getRealUrl reads back for productid, sdkver, cmdid and data.ch and data.domain.
 */
package report2;

import android.util.Base64;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import log.OtaLogger;

public final class ReportUrls
{
    /**
     * Decoded once at class load from a Base64 literal; getRealUrl uses it in place of the given
     * url when data.domain is "private".
     */
    public static final byte[] privateDomainUrl = Base64.decode("aHR0cHM6Ly9ib3RhLmJhaWR1LmNvbS9hcGkvZGV2cmVwb3J0", Base64.NO_WRAP);

    /**
     * An empty array returns url unchanged. A parse failure, such as a non-array config or a first
     * element with no "data" object, is logged and url also comes back unchanged.
     */
    public static String getRealUrl(final String config, String url)
    {
        try
        {
            JSONArray array = new JSONArray(config);
            if (array.length() < 1)
            {
                return url;
            }
            JSONObject root = array.getJSONObject(0);
            final String pid = root.optString("productid");
            final String ver = root.optString("sdkver");

            JSONObject data = root.getJSONObject("data");
            final String ch = data.optString("ch");
            if ("private".equals(data.optString("domain", "")))
            {
                url = new String(privateDomainUrl);
                OtaLogger.debugFormat("domain_private=%s", url);
            }
            // optInt gives 0 when cmdid is absent, so "&cmdid=0" is still appended.
            final int cmdid = root.optInt("cmdid");
            
            url += buildQuery(pid, ver, ch, cmdid);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            OtaLogger.warn("getRealUrl:" + e.toString());
        }
        
        return url;
    }

    /**
     * Null parts become empty text and only a negative cmdid is left out, e.g. ("p1", "2", null,
     * -1) gives "?pid=p1&ver=2&ch=".
     */
    public static String buildQuery(String pid, String ver, String ch, int cmdid) {
      String  url = "?pid=" + ((pid == null?"":pid) 
               + "&ver=" + (ver == null?"":ver) 
               + "&ch=" + (ch == null?"":ch)) ;
      if (cmdid>=0){
          url = url+
              "&cmdid=" + cmdid;
      }
      return url;
    }

    /**
     * Writes the params into root under "data", so the caller's root is changed, then wraps it in
     * an array; a null map or a failed put yields an empty string.
     */
    public static String toJsonArray(JSONObject root, Map<String, String> params)
    {
        if (params != null)
        {
            try
            {
                JSONArray array = new JSONArray();
                JSONObject data = new JSONObject();
                for (Map.Entry<String, String> p : params.entrySet())
                {
                    data.put(p.getKey(), p.getValue());
                }
                root.put("data", data);
                array.put(root);
                return array.toString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                OtaLogger.error(e.toString());
            }
        }
        return "";
    }

}
