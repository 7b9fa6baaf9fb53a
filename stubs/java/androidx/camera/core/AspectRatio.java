// Stand-in for CameraX core (androidx.camera, not served here): the preview/capture aspect ratio
// constants.
package androidx.camera.core;

public final class AspectRatio {
    /** 4:3 */
    public static final int RATIO_4_3 = 0;
    /** 16:9 */
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
