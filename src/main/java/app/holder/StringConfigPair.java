/*
 * Immutable pair of a name string and a PayResponse read through getters; the appUniqueName
 * argument becomes the name and the channel argument becomes the config.
 */
package app.holder;

import app.book.model.PayResponse;

public class StringConfigPair {
    private final String name;
    private final PayResponse config;

    public StringConfigPair(String appUniqueName, PayResponse channel) {
        name = appUniqueName;
        config = channel;
    }

    public PayResponse getConfig() {
        return config;
    }

    public String getName() {
        return name;
    }
}
