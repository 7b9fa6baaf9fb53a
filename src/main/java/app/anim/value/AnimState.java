/*
 * A mutable pair of ints. Both edges start at 0, and nothing keeps start at or below end.
 */
package app.anim.value;

/** The animated span's two edges, as SlideAnimator pushes them to its listener. */
public class AnimState {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
