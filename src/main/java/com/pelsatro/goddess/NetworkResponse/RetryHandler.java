package com.pelsatro.goddess.NetworkResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * For retryWhen: resubscribes after a network failure (IOException), up to maxRetries times,
 * one second apart; any other error, or the last failure, goes on to the observer.
 */
public class RetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private int retries;

    public RetryHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> {
            if (error instanceof IOException && ++retries <= maxRetries) {
                return Observable.timer(1, TimeUnit.SECONDS);
            }
            return Observable.error(error);
        });
    }
}
