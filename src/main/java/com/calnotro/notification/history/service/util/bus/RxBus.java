package com.calnotro.notification.history.service.util.bus;

import i.o.c_2;

public class RxBus {
    private final c_2<Object, Object> subject = new i.o.b_2<>(i.o.a_2.b());

    /**
     * The holder class is initialised on the first getInstance call, so the bus is created lazily
     * and only once.
     */
    private static class RxBusHolder {
        public static volatile RxBus instance = new RxBus();
    }

    private RxBus() {
    }

    public static RxBus getInstance() {
        return RxBusHolder.instance;
    }

    public <T> i.b_2<T> toObservable(Class<T> tClass) {
        return subject.b(tClass)
                .b(i.n.a_2.b())
                .a(i.h.b.a_2.a());
    }

    /**
     * Events are dropped whenever subject.a() returns false.
     */
    public void post(Object o) {
        if (subject.a()) {
            subject.a(o);
        }
    }

    /**
     * Same filtered stream as toObservable, without the two extra b and a calls.
     */
    public <T> i.b_2<T> observeRaw(Class<T> tClass) {
        return subject.b(tClass);
    }

}
