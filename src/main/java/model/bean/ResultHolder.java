/*
 * Wraps a single QueryResult reference, set once by the constructor and exposed through a getter.
 */
package model.bean;

import index.QueryResult;

public class ResultHolder {

    private QueryResult result;

    public ResultHolder(QueryResult result) {
        this.result = result;
    }

    public QueryResult getResult() {
        return result;
    }
}
