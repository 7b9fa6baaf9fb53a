/*
 * Holds three camera settings as final ints, built through the nested builder: each setter stores
 * one value and returns the builder for chaining, and build copies the values into a new config. A
 * setting never set stays 0 in the built config.
 */
package camera;

/**
 * How an exam page uses the camera: which camera (cameraType, 1 the front one), the capture mode
 * (androidx.camera ImageCapture) and the preview's aspect ratio (androidx.camera AspectRatio). Built
 * with CameraConfigBuilder.
 */
public class CameraConfig {
    private final int cameraType;
    private final int captureMode;
    private final int aspectRatio;

    /**
     * Private, so the builder is the only way to create a config.
     */
    private CameraConfig(int cameraType, int captureMode, int aspectRatio) {
        this.cameraType = cameraType;
        this.captureMode = captureMode;
        this.aspectRatio = aspectRatio;
    }

    public static class CameraConfigBuilder {
        private int cameraType;
        private int captureMode;
        private int aspectRatio;

        public CameraConfigBuilder setCameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public CameraConfigBuilder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public CameraConfigBuilder setAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * Each call makes a new config, so a builder can be reused and later setter calls leave
         * configs already built unchanged.
         */
        public CameraConfig build() {
            return new CameraConfig(cameraType, captureMode, aspectRatio);
        }
    }
}
