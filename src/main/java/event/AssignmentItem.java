/*
 * Event that hands the type-5 request's ApiResult to receivers unchanged.
 */
package event;

import app.json.ApiResult;

/**
 * Result of a type-5 data request.
 */
public class AssignmentItem {
    public ApiResult result;

    public AssignmentItem(ApiResult result) {
        this.result = result;
    }
}
