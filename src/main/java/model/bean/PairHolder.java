/*
 * Pairs a query result with a label, both final; the star argument is accepted but not stored.
 */
package model.bean;

import index.QueryResult;

public class PairHolder {
    private final QueryResult result;
    private final String label;

    public PairHolder(QueryResult result, String star, String label) {
        this.result = result;
        this.label = label;
    }

    public QueryResult getResult() {
        return result;
    }

    public String getLabel() {
        return label;
    }
}
