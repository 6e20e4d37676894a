/*
 * Holds app credentials and caller identity from a token, plus a nested URI of app ID and user
 * IDs, with toString output for both.
 */
package com.obvovik.jni.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class TokenInfo implements Serializable {
	public String appId;
	public String appName;
	public String token;
	public String displayName;    // display name
	public String callerNumber;   // caller number
	public String mediaCustomKey;
	public String thirdPartyId;

	public UriInfo uri;

	public static class UriInfo implements Serializable {
		public String appId;
		public String uid;
		public String _uid;

		@NonNull
		@Override
		public String toString() {
			return "Uri{" +
					"appId='" + appId + '\'' +
					", uid='" + uid + '\'' +
					", _uid='" + _uid + '\'' +
					'}';
		}
	}

	@NonNull
	@Override
	public String toString() {
		// Prints under the label TokenSvr and embeds uri's own toString, which shows null when uri
		// is unset.
		return "TokenSvr{" +
				"appName='" + appName + '\'' +
				", appId='" + appId + '\'' +
				", token='" + token + '\'' +
				", displayName='" + displayName + '\'' +
				", callerNumber='" + callerNumber + '\'' +
				", mediaCustomKey='" + mediaCustomKey + '\'' +
				", thirdPartyId='" + thirdPartyId + '\'' +
				", " + uri +
				'}';
	}
}
