// Stand-in for CameraX view (androidx.camera, not served here): there is no camera here, so the
// preview is a plain, empty View that the layouts and fragments can hold, size, show and hide.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View here, unlike CameraX, whose PreviewView is a FrameLayout, so it can hold no
 * children.
 */
public class PreviewView extends View {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
