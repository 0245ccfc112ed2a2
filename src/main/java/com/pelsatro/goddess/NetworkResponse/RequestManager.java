package com.pelsatro.goddess.NetworkResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Holds the subscriptions of the running requests so that a screen can cancel them.
 */
public class RequestManager {
    private static RequestManager instance;
    private CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public synchronized void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Cancels every running request. */
    public synchronized void cancelAll() {
        disposables.clear();
    }

    public void release() {
        cancelAll();
    }
}
