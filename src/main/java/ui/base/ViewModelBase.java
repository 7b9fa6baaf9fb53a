package ui.base;

import androidx.lifecycle.ViewModel;

import vf.a_2;

/**
 * ViewModel that owns a shared disposables field for subclasses.
 */
public class ViewModelBase extends ViewModel {

    protected final a_2 disposables = new a_2();

    @Override
    public void onCleared() {
        // Runs before the superclass clear so the field is handled while the model still exists.
        disposables.d();
        super.onCleared();
    }
}
