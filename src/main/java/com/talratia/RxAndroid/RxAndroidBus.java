/*
 * Events travel as two-element arrays, tag then value, through one subject that all callers share,
 * so post may be called from any thread. Each register call adds its own filtered subscription and
 * records it under the tag. unregister takes the tag's list out under the lock, then unsubscribes
 * outside it. A PublishSubject replays nothing, so a subscriber sees only values posted after it
 * registered.
 */
package com.talratia.RxAndroid;

import com.talratia.interfaces.SubscribeCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * An app-wide event bus. A value posted under a tag reaches, on the UI thread, every subscriber
 * registered under that tag; unregister(tag) removes all of that tag's subscribers.
 */
public class RxAndroidBus {

    private static RxAndroidBus instance;

    /**
     * SerializedSubject lets concurrent post calls feed the subject while keeping Rx's rule of one
     * delivery at a time.
     */
    private final Subject<Object[], Object[]> bus =
            new SerializedSubject<>(PublishSubject.<Object[]>create());
    private final Map<String, List<Subscription>> subscriptions = new HashMap<>();

    public static synchronized RxAndroidBus get() {
        if (instance == null) {
            instance = new RxAndroidBus();
        }
        return instance;
    }

    public void post(String tag, Object value) {
        bus.onNext(new Object[]{tag, value});
    }

    public void register(final String tag, final SubscribeCall call) {
        Subscription subscription = bus
                .filter(new Func1<Object[], Boolean>() {
                    @Override
                    public Boolean call(Object[] event) {
                        // equals is called on the registered tag, so an event posted with a null
                        // tag matches no subscriber.
                        return tag.equals(event[0]);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object[]>() {
                    @Override
                    public void call(Object[] event) {
                        call.call(event[1]);
                    }
                });
        // Registering the same tag twice keeps both subscriptions, so that tag's callback then
        // runs twice for each post.
        synchronized (subscriptions) {
            List<Subscription> list = subscriptions.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(tag, list);
            }
            list.add(subscription);
        }
    }

    public void unregister(String tag) {
        List<Subscription> list;
        synchronized (subscriptions) {
            list = subscriptions.remove(tag);
        }
        if (list != null) {
            for (Subscription subscription : list) {
                subscription.unsubscribe();
            }
        }
    }
}
