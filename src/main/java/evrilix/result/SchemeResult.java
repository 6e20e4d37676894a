/*
 * Contract for a scheme call result that renders as JSON, plus a shared parameter-parse-failure
 * result.
 */
package evrilix.result;

import androidx.annotation.NonNull;

public interface SchemeResult extends scheme.SchemeStatusCodes {
  @NonNull
  SchemeResult PARAMS_PARSE_ERROR = new SchemeResultImpl(202, "params parsed as JSONObject is null");

  @NonNull
  String toJson();

  boolean isSuccess();
}
