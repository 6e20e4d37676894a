/* Stand-in for the Baidu bdtls (transport encryption) SDK's request (package bdtls, absent from the first commit):
 * the request body that a bdtls request's parameters (app.cache.proto.BdtlsRequestParams) carry; nothing in the tree
 * reads it. */
package bdtls;

public class BdtlsRequest {
}
