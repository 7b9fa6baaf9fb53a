/*
 * Carries one string, exposed only through getValue and never reassigned.
 */
package app.holder;

public class OrgNameEvent {
    private String value;
    public OrgNameEvent(String value) {
        super();
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
