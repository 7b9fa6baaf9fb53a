package model2;

public class CountHolder {
    /**
     * The size argument is ignored; instances carry no state.
     */
    public CountHolder(int size) {
    }
}
