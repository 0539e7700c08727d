/*
 * An app-wide publish/subscribe bus built on one Subject. post pushes an event to all current
 * subscribers, and toObservable filters that stream down to one event type. Subscribers receive
 * only events posted after they subscribe.
 */
package com.jalsafen.user.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post 的事件发给 toObservable 了该类型的订阅者
 */
public class RxBus {
    /**
     * volatile makes the double-checked locking in getDefault publish a fully built instance.
     */
    private static volatile RxBus defaultInstance;
    /**
     * The SerializedSubject wrapper lets post be called from several threads without breaking the
     * Subject's serial-call contract.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * ofType matches by instanceof, so subclasses of eventType are delivered too.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
