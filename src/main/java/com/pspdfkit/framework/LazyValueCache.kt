/*
 * Holds a value that is set once and hands it to callbacks on the main thread, whether they
 * subscribe before or after it arrives. A one-element ReplaySubject carries the value to waiting
 * subscribers, passing through a private single-thread scheduler. reset clears the value, disposes
 * pending subscriptions and swaps in a fresh subject so the cycle can start again.
 */
package com.pspdfkit.framework

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.Executors

class LazyValueCache<T> {

    private var lazyValue: T? = null
    private val scheduler: Scheduler
    private var subject: ReplaySubject<T>
    private var disposables: CompositeDisposable
    private var errorHandler: Consumer<Throwable>? = null

    init {
        this.subject = ReplaySubject.create(1)
        this.scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
        this.disposables = CompositeDisposable()
    }

    fun setValue(value: T) {
        // Later values are ignored until reset, so the first value wins.
        if (lazyValue != null) {
            return
        }

        lazyValue = value
        if (!subject.hasComplete()) {
            subject.onNext(value)
            subject.onComplete()
        }
    }


    fun getValue(): T? {
        return lazyValue
    }

    fun getValueSingle(): Single<T> {
        return lazyValue?.let {
            Single.just(it)
        } ?: subject
            .firstOrError()
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun requireValue(): T {
        CommonUtils.checkState(lazyValue != null, "lazy object was null")
        return lazyValue!!
    }

    fun hasValue(): Boolean {
        return lazyValue != null
    }


    fun subscribe(function: ValueCallback<T>) {
        subscribeWithForce(function, false)
        // force = false
    }

    fun subscribeWithForce(function: ValueCallback<T>, force: Boolean) {
        val lazyValue = lazyValue
        val customHandler = errorHandler
        // Calls back synchronously only on the main thread and only when no earlier subscribers
        // are still waiting, which keeps delivery in order; otherwise the callback goes through
        // the subject.
        if (lazyValue != null && !force && !subject.hasObservers() && ThreadUtils.isMainThread()) {
            function.apply(lazyValue!!)
        } else {
            disposables.add(
                subject.firstElement().subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    CallbackObserver(function, customHandler)
                )
            )
        }
    }

    fun reset() {
        lazyValue = null
        // Pending callbacks are disposed, so none of them runs after the reset.
        disposables.clear()
        subject.onComplete()
        subject = ReplaySubject.create(1)
    }

    interface ValueCallback<T> {
        fun apply(value: T)
    }
}
