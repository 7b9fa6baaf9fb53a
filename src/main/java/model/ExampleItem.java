/*
 * Carries all its data and behaviour from DictWordResult. The distinct class lets callers tell
 * example rows apart by type, for instance with instanceof.
 */
package model;

/**
 * An example row listed for its word: a DictWordResult whose word the example-word search hands
 * back, so later pages skip the words already shown.
 */
public class ExampleItem extends DictWordResult {

    public ExampleItem(int XId, String wordValue, String translationValue, String value, int type,
                       int offsetXId, int entryXId, String refId, String prtId) {
        super(XId, wordValue, translationValue, value, type, offsetXId, entryXId, refId, prtId);
    }
}
