/* Stand-in for Fresco's image request (com.facebook.imagepipeline.request.ImageRequest): one image to fetch, made from
 * its builder. Fresco's image pipeline is not here. */
package com.facebook.imagepipeline.request;

public class ImageRequest {

    protected ImageRequest(ImageRequestBuilder builder) {
    }
}
