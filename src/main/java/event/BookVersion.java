/*
 * Event that passes the book-version ApiResult on unchanged.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a book-version request.
 */
public class BookVersion {
    public ApiResult result;

    public BookVersion(ApiResult result) {
        this.result = result;
    }
}
