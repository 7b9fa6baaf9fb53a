package camera;

/**
 * The camera bound to an exam page's preview. The pages hold none while the camera is released;
 * binding is left to the device's camera (CameraX), which is not here.
 */
public class CameraBinding {
}
