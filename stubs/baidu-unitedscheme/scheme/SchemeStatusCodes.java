/* Stand-in for the Baidu united scheme library: status codes a scheme result carries. */
package scheme;

public interface SchemeStatusCodes {
    int SUCCESS = 0;
    int NOT_SUPPORT = 101;
    int PARSE_FAIL = 201;
    int PARAMS_PARSE_FAIL = 202;
    int MODULE_NOT_FOUND = 301;
    int ACTION_NOT_FOUND = 302;
}
