/* Stand-in for Fresco's image request builder (com.facebook.imagepipeline.request.ImageRequestBuilder): what an
 * ImageRequest is made from. Fresco's image pipeline is not here. */
package com.facebook.imagepipeline.request;

public class ImageRequestBuilder {
}
