package com.talratia.RxAndroid;

import android.app.Activity;

import com.talratia.Dialog.MchDialogTool;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * A background task that starts as soon as it is constructed: invokeOnStart on the UI thread,
 * invokeOnThread on a worker thread (its result may be null), then on the UI thread invokeOnUi
 * with that result and invokeONCompleted, or invokeONError when invokeOnThread threw. With
 * dialogTag true (the default) MchDialogTool's progress dialog shows until the task ends.
 */
public abstract class MchRxAsyncTask<T> {

    private final Activity activity;
    private final boolean dialogTag;

    public MchRxAsyncTask(Activity activity) {
        this(activity, true);
    }

    public MchRxAsyncTask(Activity activity, boolean dialogTag) {
        this.activity = activity;
        this.dialogTag = dialogTag;
        start();
    }

    public abstract void invokeOnStart();

    public abstract T invokeOnThread();

    public abstract void invokeOnUi(T data);

    public abstract void invokeONCompleted();

    public abstract void invokeONError();

    private void start() {
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return invokeOnThread();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialogTag) {
                            MchDialogTool.ShowProgressDialog(activity);
                        }
                        invokeOnStart();
                    }
                })
                // invokeOnStart runs on the UI thread, before the worker is started.
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T data) {
                        invokeOnUi(data);
                    }

                    @Override
                    public void onCompleted() {
                        if (dialogTag) {
                            MchDialogTool.dissmissDialog(activity);
                        }
                        invokeONCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialogTag) {
                            MchDialogTool.dissmissDialog(activity);
                        }
                        invokeONError();
                    }
                });
    }
}
