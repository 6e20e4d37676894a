/* Stand-in for Fresco's network fetcher (com.facebook.imagepipeline.producers.NetworkFetcher) under its minified name
 * e0_2: only its callback a_2 (NetworkFetcher.Callback), which a fetch answers. Fresco's pipeline is not here. */
package com.facebook.imagepipeline.producers;

public interface e0_2 {

    interface a_2 {
    }
}
