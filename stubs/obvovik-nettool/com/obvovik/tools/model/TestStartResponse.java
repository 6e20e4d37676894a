/* Stand-in for the RTC engine network-test tool's message models (com.obvovik.tools.model), as its JSON
 * callbacks carry them. */
package com.obvovik.tools.model;

public class TestStartResponse {
    public int clientMagic;

    @Override
    public String toString() {
        return "TestStartResponse{clientMagic=" + clientMagic + "}";
    }
}
