/*
 * Stateless class whose only constructor takes a boolean.
 */
package app.holder;

public class BooleanCtorHolder {
    public BooleanCtorHolder(boolean flag) {

    }
}
