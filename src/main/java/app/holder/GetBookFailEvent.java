/*
 * Carries one int, readable through getValue and never changed afterward.
 */
package app.holder;

public class GetBookFailEvent {

    private int value;

    public GetBookFailEvent(int value) {
        super();
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
