package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph API response.
 */
public class GraphResponse {

    private final GraphRequest mRequest;

    public GraphResponse(GraphRequest request) {
        mRequest = request;
    }

    public GraphRequest getRequest() {
        return mRequest;
    }
}
