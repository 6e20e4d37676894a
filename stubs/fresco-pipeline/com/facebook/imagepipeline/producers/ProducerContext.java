/* Stand-in for Fresco's producer context (com.facebook.imagepipeline.producers.ProducerContext): the request a fetch
 * is for, a() being its minified getImageRequest. Fresco's pipeline is not here. */
package com.facebook.imagepipeline.producers;

import com.facebook.imagepipeline.request.ImageRequest;

public interface ProducerContext {

    ImageRequest a();
}
