package app.detail;

import ui.base.BaseFragment;

/**
 * Turns K4 into separate shown and hidden hooks for subclasses.
 */
public abstract class VisibilityAwareFragment extends BaseFragment {
    @Override
    public void K4(boolean isVisible) {
        super.K4(isVisible);
        if (isVisible) {
            onVisibilityShown();
        } else {
            onVisibilityHidden();
        }
    }

    protected void onVisibilityShown() {}

    protected void onVisibilityHidden() {}
}
