/*
 * Instances are interchangeable: there are no fields, and the constructor sets nothing.
 */
package model.bean;

/**
 * Holder with no fields; only its type carries meaning.
 */
public class PrivacyClickEvent {

    public PrivacyClickEvent() {
    }
}
