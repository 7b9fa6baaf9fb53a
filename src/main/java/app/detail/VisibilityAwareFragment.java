package app.detail;

import ui.base.BaseFragment;

/**
 * Turns setUserVisibleHint into separate shown and hidden hooks for subclasses.
 */
public abstract class VisibilityAwareFragment extends BaseFragment {
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            onVisibilityShown();
        } else {
            onVisibilityHidden();
        }
    }

    protected void onVisibilityShown() {}

    protected void onVisibilityHidden() {}
}
