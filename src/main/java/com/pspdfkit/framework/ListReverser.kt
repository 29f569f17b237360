/*
 * Reverses the given annotation list in place, then emits its items one by one.
 */
package com.pspdfkit.framework

import io.reactivex.Observable
import com.pspdfkit.annotations.Annotation

internal object ListReverser {
    @JvmStatic
    fun toReversedObservable(list: MutableList<Annotation>): Observable<Annotation> {
        list.reverse()
        return Observable.fromIterable(list)
    }
}
