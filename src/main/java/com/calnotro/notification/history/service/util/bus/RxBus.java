/*
 * Process-wide event bus: a single serialized PublishSubject accepts posts from any thread, and
 * subscribers select events by class. The nested holder class creates the single instance on the
 * first call to getInstance.
 */
package com.calnotro.notification.history.service.util.bus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private static class RxBusHolder {
        public static volatile RxBus instance = new RxBus();
    }

    private RxBus() {
    }

    public static RxBus getInstance() {
        return RxBusHolder.instance;
    }

    /**
     * ofType also passes subclasses of tClass; observeOn(mainThread) delivers the matching events
     * to subscribers on the Android main thread.
     */
    public <T> Observable<T> toObservable(Class<T> tClass) {
        return subject.ofType(tClass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Events are dropped whenever subject.hasObservers() returns false.
     */
    public void post(Object o) {
        if (subject.hasObservers()) {
            subject.onNext(o);
        }
    }

    /**
     * Same filtered stream as toObservable, without the subscribeOn and observeOn calls.
     */
    public <T> Observable<T> observeRaw(Class<T> tClass) {
        return subject.ofType(tClass);
    }

}
