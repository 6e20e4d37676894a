/* Stand-in for the host's media extractor command handler (package handler, absent from the first commit): the page's
 * "extract" command of the media extractor plugin. The host's extractor is not here. */
package handler;

public class MediaExtractHandler {
}
