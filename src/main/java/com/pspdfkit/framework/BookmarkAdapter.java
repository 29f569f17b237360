/*
 * Shows a list of bookmarks in a RecyclerView and lets the user reorder or remove them. Binding
 * fills each row with its title, its one-based page number and a marker for the currently selected
 * page. When a provider is set, the row also gets a description and a page thumbnail, both loaded
 * on a background scheduler and delivered on the main thread. Moves change only the local list and
 * set orderChanged. The listener is told every item's new position via onItemBound when edit mode
 * ends or before a removal. setColors must run before rows bind, since every color and the arrow
 * drawable are read during binding.
 */
package com.pspdfkit.framework;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.utils.Size;
import com.tevapharm.tevameetings.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;

import java.util.Collections;
import java.util.List;

import lib.AssemblyHooks;
import lib.AsyncResult;
import lib.BackgroundScheduler;
import lib.Bookmark;
import lib.ContextDrawables;
import lib.DisposableSet;
import lib.HookFunction;
import lib.ObjectChecks;
import lib.ThreadScheduler;

public class BookmarkAdapter extends RecyclerView.Adapter implements SwipeActionCallback.SwipeListener {

    private Context context;
    @Nullable private BookmarkListener listener;
    /**
     * Starts as an empty list and is replaced wholesale by setItems; moveItem and removeItem
     * change it in place.
     */
    @NonNull private List<Bookmark> items;
    @Nullable private BookmarkProvider provider;

    /**
     * Zero-based page index compared against each bookmark's pageIndex to pick the arrow marker
     * and the selected color.
     */
    private int selectedPage = 0;

    @ColorInt private int titleColor;
    @ColorInt private int selectedColor;
    @ColorInt private int backgroundColor;
    @ColorInt private int highlightColor;
    @ColorInt private int normalColor;
    @ColorInt private int dragHandleColor;
    @ColorInt private int secondaryColor;

    private boolean editMode = false;
    /**
     * Set by moveItem and cleared when edit mode is entered; while set, the listener has not yet
     * been told the new order.
     */
    private boolean orderChanged = false;

    /**
     * Adapter position whose highlight animation should play on its next bind, or -1 for none;
     * bindItem resets it once the animation starts.
     */
    private int highlightedPosition = -1;

    private Drawable arrowDrawable;

    public interface BookmarkListener {

        /**
         * Receives the bookmark under the tapped row together with its current adapter position.
         */
        void onItemClicked(Bookmark bookmark, int position);

        /**
         * Returning true lets the adapter drop the row; false leaves the list unchanged.
         */
        boolean onItemRemoveRequested(Bookmark bookmark, int position);

        /**
         * Called once per item, in list order, to report each bookmark's position after a reorder.
         */
        void onItemBound(Bookmark bookmark, int position);
    }

    public BookmarkAdapter(Context context, @Nullable BookmarkListener listener) {
        this.context = context;
        this.items = Collections.emptyList();
        this.listener = listener;

        // Stable ids let the RecyclerView keep row identity while items are moved or removed.
        setHasStableIds(true);
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;

        // Every row may change its marker, so all rows are rebound rather than just the old and
        // new page.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Taken from the hash of the bookmark's id, so a bookmark keeps the same id wherever it
        // moves in the list.
        return items.get(position).id.hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        Bookmark item = items.get(position);

        // Colors are reset on every bind because holders are recycled; bindItem then overrides the
        // page number color and handle tint for the selected page.
        viewHolder.itemView.setBackgroundColor(backgroundColor);
        viewHolder.titleView.setTextColor(titleColor);
        viewHolder.pageNumberView.setTextColor(normalColor);
        viewHolder.descriptionView.setTextColor(normalColor);

        Drawable tinted = UiUtils.getTintedDrawable(context, dragHandleColor, secondaryColor);
        viewHolder.dragHandle.setImageDrawable(tinted);
        viewHolder.dragHandle.setVisibility(editMode ? View.VISIBLE : View.GONE);

        bindItem(viewHolder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pspdf__bookmark_list_item, parent, false);
        return new BookmarkViewHolder(view);
    }

    private void bindItem(BookmarkViewHolder holder, Bookmark bookmark) {
        // Set the title, defaulting to the generic bookmark label if no title is specified.
        if (bookmark.getName() == null) {
            holder.titleView.setText(R.string.pspdf__bookmark);
        } else {
            // The bookmark title could contain newline characters, which are shown as spaces.
            holder.titleView.setText(bookmark.getName().replace('\n', ' '));
        }

        // pageIndex is zero-based, so index 0 is shown as page 1.
        holder.pageNumberView.setText(UiUtils.localizeFormat(context, R.string.pspdf__page_number, holder.pageNumberView, bookmark.pageIndex + 1));

        if (selectedPage == bookmark.pageIndex) {
            holder.pageNumberView.setCompoundDrawablesRelativeWithIntrinsicBounds(arrowDrawable, null, null, null);
            holder.pageNumberView.setTextColor(selectedColor);

            // Overrides the handle tint set in onBindViewHolder so the selected row's handle
            // matches the selected color.
            holder.dragHandle.setImageDrawable(UiUtils.getTintedDrawable(context, dragHandleColor, selectedColor));
        } else {
            holder.pageNumberView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.pageNumberView.setTextColor(normalColor);
        }

        // Cleared first so a recycled row never shows the previous bookmark's description while
        // the new one loads.
        holder.descriptionView.setText("");

        if (holder.getAdapterPosition() == highlightedPosition) {
            // Reset before animating so a later rebind of the same position does not replay the
            // flash.
            highlightedPosition = -1;

            // Fades from the background to the highlight and back, starting after 750 ms and
            // running for 1000 ms.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, highlightColor, backgroundColor);
            colorAnimation.setStartDelay(750);
            colorAnimation.setDuration(1000);
            colorAnimation.addUpdateListener(animator -> setAnimatedBackground(holder, animator));
            colorAnimation.start();
        }

        if (provider != null) {
            // Add a description, if available.
            holder.disposables.clear();
            if (provider.getCachedText(bookmark) != null) {
                holder.descriptionView.setText(provider.getCachedText(bookmark));
            } else {
                // Load the text in the background and deliver it on the main thread.
                ThreadScheduler backgroundScheduler = BackgroundScheduler.get();
                ObjectChecks.requireNonNull(backgroundScheduler, "scheduler is null");
                // The work runs on the background scheduler; the assembly hook is applied only
                // when one is installed.
                AsyncResult subscribed = new MaybeSubscribeOn<>(provider.getBookmarkText(bookmark), backgroundScheduler);
                HookFunction subscribeHook = AssemblyHooks.onMaybeAssembly;
                if (subscribeHook != null) {
                    subscribed = (AsyncResult) AssemblyHooks.apply(subscribeHook, subscribed);
                }
                ThreadScheduler mainScheduler = AndroidSchedulers.mainThread();
                ObjectChecks.requireNonNull(mainScheduler, "scheduler is null");
                // Results are switched to the main thread before they touch the views.
                AsyncResult observed = new MaybeObserveOn<>(subscribed, mainScheduler);
                HookFunction observeHook = AssemblyHooks.onMaybeAssembly;
                if (observeHook != null) {
                    observed = (AsyncResult) AssemblyHooks.apply(observeHook, observed);
                }
                holder.disposables.add(
                    observed.subscribe(holder.descriptionView::setText, Functions.AudioAttributesCompatParcelizer, Functions.EMPTY_ACTION));
            }

            // Render an image next to the title.
            if (holder.boundPage != bookmark.pageIndex || holder.boundVersion != provider.getVersion() || holder.imageContainer.getAlpha() == 0) {
                holder.boundPage = bookmark.pageIndex;
                holder.boundVersion = provider.getVersion();

                // Hidden until showThumbnail fades it in; the reload check above relies on this
                // alpha.
                holder.imageContainer.setAlpha(0);
                holder.pageImage.setImageBitmap(null);
                holder.pageImage.setVisibility(View.VISIBLE);

                final int width = context.getResources().getDimensionPixelSize(R.dimen.pspdf__bookmark_thumbnail_default_width);
                final int height = context.getResources().getDimensionPixelSize(R.dimen.pspdf__bookmark_thumbnail_default_height);
                // The default thumbnail size reserves space while loading and is passed to the
                // provider as the requested size.
                holder.imageContainer.getLayoutParams().width = width;
                holder.imageContainer.getLayoutParams().height = height;

                // Render the thumbnail in the background and deliver it on the main thread.
                ThreadScheduler backgroundScheduler = BackgroundScheduler.get();
                ObjectChecks.requireNonNull(backgroundScheduler, "scheduler is null");
                AsyncResult subscribed = new MaybeSubscribeOn<>(provider.getBookmarkThumbnail(bookmark, new Size(width, height)), backgroundScheduler);
                HookFunction subscribeHook = AssemblyHooks.onMaybeAssembly;
                if (subscribeHook != null) {
                    subscribed = (AsyncResult) AssemblyHooks.apply(subscribeHook, subscribed);
                }
                ThreadScheduler mainScheduler = AndroidSchedulers.mainThread();
                ObjectChecks.requireNonNull(mainScheduler, "scheduler is null");
                AsyncResult observed = new MaybeObserveOn<>(subscribed, mainScheduler);
                HookFunction observeHook = AssemblyHooks.onMaybeAssembly;
                if (observeHook != null) {
                    observed = (AsyncResult) AssemblyHooks.apply(observeHook, observed);
                }
                holder.disposables.add(observed.subscribe(bitmap -> showThumbnail(holder, bitmap),
                                                          throwable -> showThumbnailError(holder, throwable), Functions.EMPTY_ACTION));
            }
        }
    }

    /**
     * Pending reorders are reported first, so the listener sees current positions before it
     * decides on the removal.
     */
    public void removeItem(int position) {
        // If the order changed, sync it with the listener before removing an item.
        if (orderChanged) {
            notifyPendingOrderChanges();
        }

        Bookmark bookmark = items.get(position);
        // With no listener, nothing is removed.
        final boolean handled = listener != null ? listener.onItemRemoveRequested(bookmark, position) : false;
        if (handled) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Applies each frame of the highlight animation to the row background.
     */
    private static void setAnimatedBackground(BookmarkViewHolder holder, ValueAnimator animator) {
        holder.itemView.setBackgroundColor((Integer) animator.getAnimatedValue());
    }

    /**
     * Resizes the container to the bitmap's actual size and then fades it in from alpha 0.
     */
    private static void showThumbnail(BookmarkViewHolder holder, Bitmap bitmap) throws Exception {
        holder.imageContainer.getLayoutParams().width = bitmap.getWidth();
        holder.imageContainer.getLayoutParams().height = bitmap.getHeight();
        holder.pageImage.setImageBitmap(bitmap);
        holder.imageContainer.animate().alpha(1.0f);
    }

    /**
     * Collapses the thumbnail slot to 1 pixel high and hides the image; alpha stays 0, so the next
     * bind tries again.
     */
    private static void showThumbnailError(BookmarkViewHolder holder, Throwable throwable) throws Exception {
        holder.imageContainer.getLayoutParams().height = 1;
        holder.pageImage.setVisibility(View.GONE);
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered too, and keeps a reference
     * to it rather than a copy.
     */
    public void setItems(@NonNull List<Bookmark> items, @Nullable BookmarkProvider provider) {
        this.items = items;
        this.provider = provider;
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /**
     * Colors stay 0 and the arrow is null until this runs, so it must be called before rows are
     * bound.
     */
    public void setColors(@ColorInt int titleColor,
                          @ColorInt int selectedColor,
                          @ColorInt int backgroundColor,
                          @ColorInt int secondaryColor,
                          @ColorInt int handleColor) {

        this.titleColor = titleColor;
        this.normalColor = UiUtils.getAlphaFromPercent(titleColor);
        this.selectedColor = selectedColor;
        // Same hue as the selected color at alpha 64 of 255, about a quarter opacity, used for the
        // highlight flash.
        this.highlightColor = Color.argb(64, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));
        this.backgroundColor = backgroundColor;
        this.dragHandleColor = handleColor;
        this.secondaryColor = secondaryColor;

        // The arrow marks the selected page in front of its page number.
        this.arrowDrawable = UiUtils.tintDrawable(ContextDrawables.getDrawable(context, R.drawable.pspdf__arrow_right), selectedColor);
    }

    // recyclerView interaction

    public void moveItem(int fromPosition, int toPosition) {
        // Adjacent swaps shift every item in between by one. Moving from 1 to 3 swaps (1,2) then
        // (2,3), so the old item 1 lands at 3 and items 2 and 3 move up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        orderChanged = true;
    }

    /**
     * Rebinds all rows to show or hide the drag handles. Entering edit mode starts a fresh change
     * record; leaving it reports any pending reorder.
     */
    public void setEditMode(boolean dragEnabled) {
        if (dragEnabled != editMode) {
            editMode = dragEnabled;
            notifyDataSetChanged();

            if (dragEnabled) {
                orderChanged = false;
            } else if (orderChanged) {
                notifyPendingOrderChanges();
            }
        }
    }

    /**
     * Takes effect on the rebind triggered here, when bindItem finds this position.
     */
    public void highlightItem(int position) {
        highlightedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Does nothing without a listener and does not reset orderChanged.
     */
    private void notifyPendingOrderChanges() {
        if (listener != null) {
            for (int i = 0; i < items.size(); i++) {
                listener.onItemBound(items.get(i), i);
            }
        }
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public final View imageContainer;
        public final ImageView pageImage;
        public final TextView titleView;
        public final TextView pageNumberView;
        public final TextView descriptionView;
        public final ImageView dragHandle;

        /**
         * Both start at -1, so the first bind always differs from the stored page and version
         * unless the bookmark's page index is also -1.
         */
        public int boundPage = -1;
        public int boundVersion = -1;

        /**
         * Holds this row's pending description and thumbnail loads, so bindItem can cancel them
         * when the holder is reused.
         */
        public final DisposableSet disposables = new DisposableSet();

        BookmarkViewHolder(View itemView) {
            super(itemView);

            imageContainer = itemView.findViewById(R.id.pspdf_bookmark_list_page_image_container);
            pageImage = itemView.findViewById(R.id.pspdf_bookmark_list_page_image);
            titleView = itemView.findViewById(R.id.pspdf__bookmark_list_item_title);
            pageNumberView = itemView.findViewById(R.id.pspdf__bookmark_list_item_page_number);
            descriptionView = itemView.findViewById(R.id.pspdf__bookmark_list_item_description);
            dragHandle = itemView.findViewById(R.id.pspdf__bookmark_list_drag_handle);

            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            if (listener != null) {
                final int position = getAdapterPosition();
                // A holder that has been removed, or whose layout is pending, has no position and
                // cannot be mapped to an item.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClicked(items.get(position), position);
            }
        }
    }
}
