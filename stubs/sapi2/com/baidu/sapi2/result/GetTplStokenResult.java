/* Stand-in for the Baidu passport (sapi2) sign-in SDK: stokens by tpl. */
package com.baidu.sapi2.result;

import java.util.Map;

public class GetTplStokenResult extends SapiResult {
    public Map<String, String> tplStokenMap;
    public String failureType;
}
