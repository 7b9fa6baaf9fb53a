/*
 * Defines a fixed set of Mode instances, each with a numeric code and two flags. MODES lists them
 * in code order.
 */
package app.tier;

public class Mode {
    public static final Mode MODE_0 = new Mode(0, true, false);
    @Deprecated
    public static final Mode MODE_1 = new Mode(1, true, true);
    public static final Mode MODE_2 = new Mode(2, false, false);
    public static final Mode MODE_3 = new Mode(3, true, false);
    public static final Mode MODE_4 = new Mode(4, true, false);

    /**
     * Each mode's index in the array equals its code, so MODES[code] finds a mode by its code. The
     * deprecated MODE_1 is still included.
     */
    public static final Mode[] MODES = new Mode[] { Mode.MODE_0, Mode.MODE_1, Mode.MODE_2, Mode.MODE_3, Mode.MODE_4};

    public final int code;
    public final boolean active;
    public final boolean alternate;

    protected Mode(int code, boolean active, boolean alternate) {
        this.code = code;
        this.active = active;
        this.alternate = alternate;
    }
}
