/*
 * Abstract base for HTTP API classes. The many requestGet, requestPost and sync overloads fill in
 * defaults (null tag, request ID 0, needStaticArgs false, form or string body type) and funnel
 * into four core methods. Each core method first adds app_version and operation_system to the
 * params map, then hands URL, tag, ID, parser, params and headers to AppEnvironment's builder
 * chain. The callback-style methods pass a wrapped callback to the chain's final call, while
 * requestSyncGet and requestSyncPost return the AudioRouter the chain yields. The wrapped callback
 * turns a nonzero response status into an error and reports code 2 to the static expiry callback
 * that initialize sets.
 */
package com.baidu.dueros.libopenapi;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.net.config.ParamType;
import com.baidu.evnonex.common.utils.MobileUtils;

import gy0.DbManager;

import java.util.HashMap;
import java.util.Map;

import n5.AppEnvironment;

import okhttp3.MediaType;

import u5.AudioRouter;
import u5.DebugHelper2;
import u5.ResponseParser;

public abstract class BaseApi {

	/**
	 * Static, so shared by every BaseApi instance; only initialize assigns it, and only when its
	 * Context implements IBdussExpiredCallback, otherwise the previous value stays.
	 */
	public static IBdussExpiredCallback mBdussExpiredCallback;

    /**
     * Writes into diyMap in place, replacing any existing app_version or operation_system entries;
     * a null map is left alone. DuerBaseApi overrides this to change where the version comes from.
     */
    public void addParamsForStatics(Context context, Map<String, String> diyMap) {
		if (diyMap != null) {
			String appVersion = MobileUtils.getAppVersion(context);
			diyMap.put("app_version", appVersion);
			diyMap.put("operation_system", "android");
		}
	}
	/**
	 * get response by get method
	 *
	 */
	public void requestGet(Context context, String requestUrl, Map<String, String> paramsMap,
						   ResponseParser parser, DebugHelper2 netCallback) {
		// needStaticArgs defaults to false.
		requestGet(context, requestUrl, paramsMap, parser, false, netCallback);
	}

	public void requestGetWithHeader(Context context, String requestUrl, Map<String, String> paramsMap,
							Map<String, String> headMap, ResponseParser parser, DebugHelper2 netCallback) {
		requestGetWithHeader(context, requestUrl, paramsMap, headMap, parser, false, netCallback);
	}

	/**
	 * get response by get method
	 *
	 */
	public void requestGet(Context context, String requestUrl, Map<String, String> paramsMap,
						   ResponseParser parser, boolean needStaticArgs, DebugHelper2 netCallback) {
		// Tag is null and request ID is 0, so with a null Context the request tag ends up null as
		// well.
		requestGet(context, null, 0, requestUrl, paramsMap, null, parser, needStaticArgs, netCallback);
	}

	/**
	 * get response by get method with header
	 *
	 */
	public void requestGetWithHeader(Context context, String requestUrl, Map<String, String> paramsMap, Map<String, String> headMap,
									 ResponseParser parser, boolean needStaticArgs, DebugHelper2 netCallback) {
		requestGet(context, null, 0, requestUrl, paramsMap, headMap, parser, needStaticArgs, netCallback);
	}

	public void requestPost(Context context, String requestUrl, Map<String, String> paramsMap,
                            ResponseParser parser, DebugHelper2 netCallback) {
		// Passes null headers, so no Content-Type is set and the core method's MediaType stays
		// null, unlike the header-taking overload below.
		requestPost(context, null, 0, requestUrl, paramsMap, null, ParamType.form, parser, netCallback);
	}

    /**
     * get response by post method with header and params
     *
     */
    public void requestPost(Context context, String requestUrl, Map<String, String> paramsMap, Map<String, String> extraHeaders,
                            ResponseParser parser, DebugHelper2 netCallback) {
        // getHeaderMap adds the JSON Content-Type into extraHeaders itself, and the core method
        // parses that into the MediaType even though the body type is form.
        requestPost(context, null, 0, requestUrl, paramsMap, getHeaderMap(extraHeaders), ParamType.form, parser, netCallback);
    }

	/**
	 * get response by post method
	 *
	 */
	public void requestPostWithStrParam(Context context, String requestUrl, Map<String, String> paramsMap,
                                        ResponseParser parser, DebugHelper2 netCallback) {
		// Same as requestPost but with the string body type and no headers.
		requestPost(context, null, 0, requestUrl, paramsMap, null, ParamType.string, parser, netCallback);
	}

    /**
     * get response by post method with header
     *
     */
    public void requestPostWithStrParam(Context context, String requestUrl, Map<String, String> paramsMap, Map<String, String> extraHeaders,
                                        ResponseParser parser, DebugHelper2 netCallback) {
        requestPost(context, null, 0, requestUrl, paramsMap, getHeaderMap(extraHeaders), ParamType.string, parser, netCallback);
    }

	public AudioRouter syncRequestGet(Context context, String requestUrl, Map<String, String> paramsMap,
									  ResponseParser parser) {
		// Null headers; continues through the tagged overload with a null tag and request ID 0.
		return syncRequestGetWithHeader(context, requestUrl, paramsMap, null, parser);
	}

	public AudioRouter syncRequestGetWithHeader(Context context, String requestUrl, Map<String, String> paramsMap,
									  Map<String, String> headerMap, ResponseParser parser) {
		return syncRequestGetWithHeader(context, null, requestUrl, paramsMap, headerMap, parser);
	}

	public AudioRouter syncRequestPostWithStrParam(Context context, String requestUrl, Map<String, String> paramsMap,
												   Map<String, String> headMap, ResponseParser parser) {
		// Content-Type is forced to JSON, so any Content-Type the caller put in headMap is
		// overwritten.
		return syncRequestPostWithStrParam(context, null, requestUrl, paramsMap, getHeaderMap(headMap), parser);
	}
    
	/**
	 * adds the json Content-Type header, creating the map when it is null
	 */
	private Map<String, String> getHeaderMap(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // Writes into the caller's map rather than a copy, so after the call that map holds the
        // JSON Content-Type, replacing any earlier value.
        headers.put("Content-Type","application/json;charset=utf-8");
        return headers;
    }

	public void cancelTask(Context context) {
        if (context == null) {
            return;
        }
		// The tag is the Context's hashCode in decimal, the same string the core methods build;
		// for example a hashCode of 12345 gives the tag "12345". A null Context does nothing.
		AppEnvironment.f().b("" + context.hashCode());
	}

	public void cancelTask(String context) {
		// Use this form for requests started with a null Context, where the explicit tag string
		// became the request tag.
		AppEnvironment.f().b(context);
	}

	/**
	 * get response by get method
	 *
	 */
	public void requestGet(Context context, String tag, String requestUrl, Map<String, String> paramsMap,
						   ResponseParser parser, DebugHelper2 netCallback) {
		requestGet(context, tag, 0, requestUrl, paramsMap, null, parser, false, netCallback);
	}

	public void requestGetWithHeader(Context context, String tag, String requestUrl, Map<String, String> paramsMap, Map<String, String> headMap,
									 ResponseParser parser, DebugHelper2 netCallback) {
		// The tag is used only when context is null; a non-null Context's hashCode replaces it.
		requestGet(context, tag, 0, requestUrl, paramsMap, headMap, parser, false, netCallback);
	}

	/**
	 * get response by post method
	 *
	 */
	public void requestPost(Context context, String tag, String requestUrl, Map<String, String> paramsMap, Map<String, String> headMap,
							ResponseParser parser, DebugHelper2 netCallback) {
		// Headers receive the JSON Content-Type while the body type stays form.
		requestPost(context, tag, 0, requestUrl, paramsMap, getHeaderMap(headMap), ParamType.form, parser, netCallback);
	}

	/**
	 * get response by post method
	 *
	 */
	public void requestPostWithStrParam(Context context, String tag, String requestUrl, Map<String, String> paramsMap, Map<String, String> headMap,
                                        ResponseParser parser, DebugHelper2 netCallback) {
		requestPost(context, tag, 0, requestUrl, paramsMap, getHeaderMap(headMap), ParamType.string, parser, netCallback);
	}

	public AudioRouter syncRequestGetWithHeader(Context context, String tag, String requestUrl,
							   Map<String, String> paramsMap, Map<String, String> headerMap, ResponseParser parser) {
		// Request ID is fixed at 0.
		return requestSyncGet(context, tag, 0, requestUrl, paramsMap, headerMap, parser);
	}

	public AudioRouter syncRequestPostWithStrParam(Context context, String tag, String requestUrl,
								  Map<String, String> paramsMap, Map<String, String> headMap, ResponseParser parser) {
		// Headers receive the JSON Content-Type and the body type is string.
		return requestSyncPost(context, tag, 0, requestUrl, paramsMap, getHeaderMap(headMap), ParamType.string, parser);
	}

	public void requestGet(Context context, String tag, int requestID, String requestUrl, Map<String, String> paramsMap, Map<String, String> headMap,
							  ResponseParser parser, boolean needStaticArgs, DebugHelper2 netCallback) {
		checkParam(context, requestUrl, paramsMap);
		// Adds the static params to paramsMap in place before it goes to the builder, so the
		// caller's map ends up containing them; a null paramsMap gets none.
		addParamsForStatics(context, paramsMap);
		// The tag is the Context's hashCode as a string whenever a Context is given, and the tag
		// argument only when Context is null, so a caller-supplied tag is ignored if a Context is
		// passed.
		AppEnvironment.e().z(requestUrl)
                .y(context != null ? "" + context.hashCode() : tag)
                .x(requestID)
                .v(parser)
                .s(needStaticArgs)
                .D(paramsMap)
                .n(headMap)
				.a()
				.a(getNetResultCallBack(netCallback));
	}

	public void requestPost(Context context, String tag, int requestID, String requestUrl, Map<String, String> paramsMap, Map<String, String> headMap,
							   ParamType paramType, ResponseParser parser, DebugHelper2 netCallback) {
		// Narrows to the map-body form by passing null postContent.
		requestPost(context, tag, requestID, requestUrl, paramsMap, null, headMap, paramType, parser, netCallback);
	}

	public void requestPost(Context context, String tag, int requestID, String requestUrl, String postContent, Map<String, String> headMap,
							   ParamType paramType, ResponseParser parser, DebugHelper2 netCallback) {
		// Narrows to the raw-body form by passing a null params map; static params are then
		// skipped because addParamsForStatics ignores null.
		requestPost(context, tag, requestID, requestUrl, null, postContent, headMap, paramType, parser, netCallback);
	}

	public void requestPost(Context context, String tag, int requestID, String requestUrl, Map<String, String> paramsMap, String postContent, Map<String, String> headMap,
							   ParamType paramType, ResponseParser parser, DebugHelper2 netCallback) {
		checkParam(context, requestUrl, paramsMap);
		addParamsForStatics(context, paramsMap);
        MediaType contentType = null;
        // The MediaType comes only from a Content-Type header and stays null without one;
        // okhttp3's MediaType.parse also gives null for a malformed value.
        if (headMap != null && headMap.containsKey("Content-Type")) {
            contentType = MediaType.parse(headMap.get("Content-Type"));
        }
		AppEnvironment.i().z(requestUrl)
                .D(postContent)
                .y(context != null ? "" + context.hashCode() : tag)
                .x(requestID)
                .v(parser).I(paramsMap)
				.u(paramType)
                .q(contentType)
                .n(headMap)
				.a()
				.a(getNetResultCallBack(netCallback));
	}

    /**
     * Same param and tag handling as requestGet but with no needStaticArgs flag and no callback;
     * the chain's b() result is returned to the caller.
     */
    public AudioRouter requestSyncGet(Context context, String tag, int requestID, String requestUrl, Map<String, String> paramsMap, Map<String, String> headMap,
                              ResponseParser parser) {
        checkParam(context, requestUrl, paramsMap);
        addParamsForStatics(context, paramsMap);
        return AppEnvironment.e().z(requestUrl)
                .y(context != null ? "" + context.hashCode() : tag)
                .x(requestID)
                .v(parser)
                .D(paramsMap)
                .n(headMap)
                .a()
                .b();
    }
    
    /**
     * Like requestPost, but there is no postContent, so the body always comes from paramsMap.
     */
    public AudioRouter requestSyncPost(Context context, String tag, int requestID, String requestUrl, Map<String, String> paramsMap, Map<String, String> headMap,
                               ParamType paramType, ResponseParser parser) {
        checkParam(context, requestUrl, paramsMap);
        addParamsForStatics(context, paramsMap);
        MediaType contentType = null;
        if (headMap != null && headMap.containsKey("Content-Type")) {
            contentType = MediaType.parse(headMap.get("Content-Type"));
        }
        return AppEnvironment.i().z(requestUrl)
                .y(context != null ? "" + context.hashCode() : tag)
                .x(requestID)
                .v(parser).I(paramsMap)
                .q(contentType)
                .u(paramType)
                .n(headMap)
                .a()
                .b();
    }

	private void checkParam(Context context, String requestUrl, Map<String, String> paramsMap) {
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(requestUrl)) {
			return;
		}
	}

	private DebugHelper2 getNetResultCallBack(final DebugHelper2 callBack) {
		// The caller's callback may be null; doBefore, doAfter and doError are passed straight
		// through when it is present.
		return new DebugHelper2<IResponseInter>() {
			@Override
			public void doAfter(int requestId) {
				if (callBack != null) {
					callBack.doAfter(requestId);
				}
			}

			@Override
			public void doBefore(int requestId) {
				if (callBack != null) {
					callBack.doBefore(requestId);
				}
			}

			@Override
			public void doError(int requestId, int errid, String msg) {
				if (callBack != null) {
					callBack.doError(requestId, errid, msg);
				}
			}

			@Override
			public void doSuccess(int requestId, boolean isFromCache, IResponseInter obj) {
				// A non-null status with a nonzero code becomes doError with that code and
				// message, and the target is never delivered; a null status or code 0 delivers
				// obj.getTarget(). For example, status code 2 calls doError(id, 2, msg) and then
				// the global expiry callback.
				final Status status = obj.getStatus();
				if (status != null) {
					int code = status.getCode();
					if (code != 0) {
						if (callBack != null) {
							callBack.doError(requestId, code, status.getMsg());
						}
						if (code == 2) { //BDUSS过期
							// Runs after the per-request doError, so the caller's callback sees
							// the error before the global handler does.
							if (mBdussExpiredCallback != null) {
								mBdussExpiredCallback.bdussHasExpired(code, status.getMsg());
							}
						}
						return;
					}
				}

				if (callBack != null) {
					callBack.doSuccess(requestId, isFromCache, obj.getTarget());
				}
			}

		};
	}

	public static void initialize(Context context, DbManager dbManager) {
		// Registers the Context as the global expiry callback only if it implements the interface;
		// otherwise the earlier value is kept.
		if (context instanceof IBdussExpiredCallback) {
			mBdussExpiredCallback = (IBdussExpiredCallback)context;
		}
		// Passes the Context and DbManager to AppEnvironment.f().g, then true to its k method.
		AppEnvironment.f().g(context, dbManager);
		AppEnvironment.f().k(true);
	}
}
