/*
 * Base view model holding what BaseVMFragment consumes: a navigation event and a snackbar message
 * id as LiveData, a CompositeDisposable for subscriptions, and a shared error handler. The handler
 * prints the error and posts the common error message. When the view model is cleared, all
 * collected subscriptions are cleared with it.
 */
package com.selrivik.presentation.platform;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavDirections;

import com.selrivik.R;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Java, so that subclasses may read its members both as Kotlin properties and as getters
public abstract class BaseViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<NavDirections> navigationEvent = new MutableLiveData<>();

    private final MutableLiveData<Integer> snackbarMessage = new MutableLiveData<>();

    /**
     * postValue lets the handler run on any thread, such as an Rx error callback; returning Unit
     * lets Kotlin callers invoke it like a function.
     */
    private final Function1<Throwable, Unit> responseErrorHandler = throwable -> {
        throwable.printStackTrace();
        snackbarMessage.postValue(R.string.common_error);
        return Unit.INSTANCE;
    };

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public MutableLiveData<NavDirections> getNavigationEvent() {
        return navigationEvent;
    }

    public MutableLiveData<Integer> getSnackbarMessage() {
        return snackbarMessage;
    }

    public Function1<Throwable, Unit> getResponseErrorHandler() {
        return responseErrorHandler;
    }

    @Override
    protected void onCleared() {
        // clear disposes every subscription held so far but leaves the container usable, unlike
        // dispose.
        disposables.clear();
    }
}
