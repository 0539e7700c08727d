// Stand-in for RxBinding's RxTextView: an rx Observable of a TextView's text, the current text
// first, then each change, fed by a TextWatcher that is removed on unsubscribe.
package com.jakewharton.rxbinding.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RxTextView {
    public static Observable<CharSequence> textChanges(final TextView view) {
        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(final Subscriber<? super CharSequence> subscriber) {
                // Unlike RxBinding, which throws IllegalStateException when subscribed off the
                // main thread, this stub checks no thread and removes the watcher on the
                // unsubscribing thread.
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(s);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                view.addTextChangedListener(watcher);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        view.removeTextChangedListener(watcher);
                    }
                }));
                subscriber.onNext(view.getText());
            }
        });
    }
}
