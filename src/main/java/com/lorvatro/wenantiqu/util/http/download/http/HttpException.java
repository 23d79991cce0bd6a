/*
 * A checked exception for a request that failed; it carries a message and a cause, which may be
 * null.
 */
package com.lorvatro.wenantiqu.util.http.download.http;

/**
 * A request that did not get a reply from the server.
 */
public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
