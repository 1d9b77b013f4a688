package com.norletra.library.task;

/**
 * What HttpGetTask and HttpPostTask hand to their handler: the caller's request id and the body,
 * null when the request failed.
 */
public class HttpTaskResponse {

    private final String requestId;
    private final String response;

    public HttpTaskResponse(String requestId, String response) {
        this.requestId = requestId;
        this.response = response;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResponse() {
        return response;
    }
}
