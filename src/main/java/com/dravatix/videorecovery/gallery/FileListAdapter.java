/*
 * Feeds a RecyclerView from a list of MediaItem objects. It inflates one item_search row per view
 * holder and hands each FileViewHolder the two callbacks given at construction. The list starts
 * empty and is replaced whole by setFiles, which calls no notify method, so the caller must
 * refresh the view after a swap. The LayoutInflater is built from the activity on the first
 * onCreateViewHolder call and reused after that.
 */
package com.dravatix.videorecovery.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravatix.videorecovery.FileViewHolder;
import com.dravatix.videorecovery.MediaItem;
import com.dravatix.videorecovery.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MediaItem> files;
    private final Activity activity;
    private final Function1<MediaItem, Unit> onDeleteClick;
    private final Function1<MediaItem, Unit> onRecoverClick;
    /**
     * Kotlin Lazy holding the LayoutInflater; the initializer set in the constructor runs once, on
     * the first getValue.
     */
    private final Lazy inflaterDelegate;

    public final Activity getActivity() {
        return this.activity;
    }

    private final LayoutInflater getInflater() {
        return (LayoutInflater)this.inflaterDelegate.getValue();
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    /**
     * The cast to FileViewHolder holds because onCreateViewHolder creates only that type; position
     * must be a valid index into files.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FileViewHolder)holder).bind(this.files.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = this.getInflater().inflate(R.layout.item_search, parent, false);
        return new FileViewHolder(itemView, this.onDeleteClick, this.onRecoverClick);
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in getItemCount
     * and in binding.
     */
    public final void setFiles(ArrayList<MediaItem> files) {
        this.files = files;
    }

    public FileListAdapter(Activity activity, Function1<? super MediaItem, Unit> onDeleteClick, Function1<? super MediaItem, Unit> onRecoverClick) {
        super();

        // creates the inflater lazily from the hosting activity
        final class InflaterInitializer implements Function0<LayoutInflater> {
            @Override
            public final LayoutInflater invoke() {
                return LayoutInflater.from(getActivity());
            }
        }

        this.activity = activity;
        // The unchecked casts narrow "? super MediaItem" to MediaItem; a function that accepts a
        // supertype of MediaItem can be called with a MediaItem.
        this.onDeleteClick = (Function1<MediaItem, Unit>) onDeleteClick;
        this.onRecoverClick = (Function1<MediaItem, Unit>) onRecoverClick;
        this.inflaterDelegate = LazyKt.lazy(new InflaterInitializer());
        this.files = new ArrayList<>();
    }


}
