/*
 * Gives view models a shared disposable container that is disposed when the view model is cleared,
 * ending every subscription added to it.
 */
package ui.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class ViewModelBase extends ViewModel {

    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCleared() {
        disposables.dispose();
        super.onCleared();
    }
}
