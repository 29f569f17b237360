/*
 * Shows stamp picker items in a two-column RecyclerView grid inside a vertical LinearLayout, and
 * reports a tap on an item's image to the listener given at construction. The adapter b keeps no
 * list of its own and reads the outer list d, so setItems refreshes the grid by replacing the
 * contents of d and then notifying the adapter. Each holder shows either a scaled copy of the
 * item's bitmap or an o2 drawable built from the item. In the drawable case it may also request a
 * bitmap, which replaces the drawable on the main thread only if the holder is still bound to the
 * same item.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.tevapharm.tevameetings.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.util.ArrayList;
import java.util.List;

import o.MediaSessionCompat$Token;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findKeyDeserializer;
import o.findKeySerializer;
import o.findPropertyDefaultValue;
import o.infoForAnyChild;

public class cd extends LinearLayout {
    /**
     * Receives the item whose icon was tapped; the holder calls it only when an item has been
     * bound and a listener was supplied.
     */
    public interface a {
        void a(StampPickerItem item);
    }

    /**
     * Count and binding read the outer field d, so any change to d needs a notify call before the
     * grid shows it, as setItems does.
     */
    public class b extends RecyclerView.Adapter {
        private final Context a;

        public b(Context context) {
            this.a = context;
        }

        @Override
        public int getItemCount() {
            return d.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((a) holder).a(d.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout parameters but with attachToRoot false, since
            // RecyclerView adds the holder's view itself.
            return new a(LayoutInflater.from(a).inflate(2131624312, parent, false));
        }

        /**
         * Field b_3 remembers the item last bound; both the click handler and the late bitmap
         * callback check against it.
         */
        public class a extends RecyclerView.ViewHolder {
            private final ImageView a;
            private StampPickerItem b_3;

            public a(View view) {
                super(view);
                a = view.findViewById(R.id.pspdf__icon);
                a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        a.this.a(v);
                    }
                });
            }

            private void a(View v) {
                if (b_3 != null && cd.this.a != null) {
                    cd.this.a.a(b_3);
                }
            }

            public void a(final StampPickerItem item) {
                this.b_3 = item;
                // The plain-bitmap branch is taken only when MediaBrowserCompat$ItemReceiver is
                // null and a bitmap is present. Its size comes from RemoteActionCompatParcelizer
                // and write, truncated, so 120.7 by 40.2 gives a 120 by 40 bitmap, scaled without
                // filtering.
                if (item.MediaBrowserCompat$ItemReceiver == null && item.AudioAttributesImplApi21Parcelizer != null) {
                    a.setImageBitmap(Bitmap.createScaledBitmap(item.AudioAttributesImplApi21Parcelizer, (int) item.RemoteActionCompatParcelizer, (int) item.write, false));
                    a.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    // Otherwise the image is an o2 drawable built from the object that
                    // item.read(0) returns, and the same object supplies the bounds used for its
                    // size.
                    infoForAnyChild drawingDispatcher = item.read(0);
                    final o2 stampDrawable = new o2(getContext(), drawingDispatcher);
                    RectF annotationBoundingBox = drawingDispatcher.read((RectF) null);
                    // sort swaps edges so that left is not greater than right and top is not
                    // greater than bottom, which keeps the width and height non-negative before
                    // uf.a converts them.
                    annotationBoundingBox.sort();
                    stampDrawable.a((int) uf.a(getContext(), annotationBoundingBox.width()), (int) uf.a(getContext(), annotationBoundingBox.height()));
                    a.setImageDrawable(stampDrawable);
                    // The drawable stays visible as a placeholder while the bitmap is fetched, so
                    // the cell is not empty during loading.
                    if (item.MediaBrowserCompat$ItemReceiver != null) {
                        // Loads the bitmap asynchronously and delivers it on the main thread.
                        findCreatorBinding compositeDisposable = item.AudioAttributesCompatParcelizer(b.this.a);
                        findDeserializationContentConverter andThen = AndroidSchedulers.mainThread();
                        findPropertyDefaultValue.AudioAttributesCompatParcelizer(andThen, "scheduler is null");
                        findCreatorBinding singleObserveOn = new SingleObserveOn<>(compositeDisposable, andThen);
                        // When MediaSessionCompat$Token.access$100 is non-null, the single is
                        // first passed through IconCompatParcelizer with it; otherwise the
                        // SingleObserveOn is subscribed as built.
                        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.access$100;
                        if (assemblyHook != null) {
                            singleObserveOn = (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, singleObserveOn);
                        }
                        // Success goes to the two-argument a, which drops stale results; errors go
                        // to Functions.AudioAttributesCompatParcelizer.
                        singleObserveOn.RemoteActionCompatParcelizer((findKeySerializer<Bitmap>) bitmap -> a(item, bitmap), Functions.AudioAttributesCompatParcelizer);
                    }
                }
                // Set on both branches, so each bound cell carries the item's IconCompatParcelizer
                // text as its accessibility description.
                a.setContentDescription(item.IconCompatParcelizer);
            }

            // Ignores bitmaps that arrive after the holder was rebound to another item.
            private void a(StampPickerItem item, Bitmap bitmap) throws Exception {
                // This is a reference comparison, so a later-bound item that is equal but a
                // different instance still causes the bitmap to be discarded.
                if (this.b_3 == item) {
                    a.setImageBitmap(bitmap);
                    a.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }

    }

    /**
     * May be null; the holder's check then ignores clicks.
     */
    private final a a;
    private RecyclerView b_3;
    /**
     * Shared with the adapter, which reads it for count and binding; getItems hands out this same
     * instance.
     */
    private List<StampPickerItem> d = new ArrayList();
    private b c;

    public cd(Context context, a listener) {
        super(context);
        this.a = listener;
        // -1 is MATCH_PARENT in both directions; the grid added below gets full width and
        // WRAP_CONTENT height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setOrientation(VERTICAL);
        this.b_3 = new RecyclerView(getContext());
        // The value uf.a returns for 8 is used as left and right padding only; top and bottom stay
        // 0.
        int pixels = uf.a(getContext(), 8);
        this.b_3.setPadding(pixels, 0, pixels, 0);
        // Two columns, with items filling each row left to right.
        this.b_3.setLayoutManager(new GridLayoutManager(getContext(), 2));
        this.c = new b(getContext());
        this.b_3.setAdapter(this.c);
        addView(this.b_3, new ViewGroup.LayoutParams(-1, -2));
    }

    /**
     * Returns the live list, not a copy; edits made through it are not shown until the adapter is
     * notified, for example by a later setItems call.
     */
    public List<StampPickerItem> getItems() {
        return this.d;
    }

    /**
     * Items are copied in, so later edits to the caller's list don't reach the grid, and a null
     * list throws. Passing the list from getItems keeps its items, since they are copied before
     * the clear.
     */
    public void setItems(List<StampPickerItem> items) {
        List<StampPickerItem> copy = new ArrayList<>(items);
        this.d.clear();
        this.d.addAll(copy);
        // The whole data set is announced as changed because the list was replaced rather than
        // edited at known positions.
        this.c.notifyDataSetChanged();
    }
}
