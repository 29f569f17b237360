/*
 * When called, resolves each intent in the list through IntentResolver and joins all the results,
 * in input order, into one list. That list is returned wrapped in an Observable that emits it
 * once.
 */
package app;

import android.content.Context;
import android.content.Intent;

import com.pspdfkit.framework.c;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ResolveIntentsCallable implements Callable {
    private Context context;
    private List intents;

    public ResolveIntentsCallable(Context context, List list) {
        this.context = context;
        this.intents = list;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        List list = this.intents;
        c.a(context, "context");
        c.a((Object) list, "intents");
        // An empty intent list gives an Observable of an empty list, and a cast failure occurs if
        // an element is not an Intent.
        List arrayList = new ArrayList();
        for (Intent intent : (List<Intent>) list) {
            arrayList.addAll(IntentResolver.resolve(context, intent));
        }
        // The whole result is one item; Observable.just emits it and then completes.
        return Observable.just(arrayList);
    }
}
