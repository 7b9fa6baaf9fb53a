package app.holder;

public class StringHolderR0 {
    private String value;
    public StringHolderR0(String value) {
        super();
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
