/* Stand-in for the swan PMS SDK's request context (package pmsrequest, absent from the first commit): the request
 * whose answer the configuration node processors (nodes.NodeProcessor) take; nothing in the tree reads it. */
package pmsrequest;

public class RequestContext {
}
