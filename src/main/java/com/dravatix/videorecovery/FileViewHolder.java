/*
 * Binds one MediaItem to a grid cell. Glide loads the item's file into the image view, blurred
 * when the item comes from a hidden folder, and the cell shows either the recover control or the
 * delete control. The click listener on the cell is chosen the same way. It calls back through the
 * static getters into whichever function the adapter passed to the constructor. Both callbacks and
 * the item view are checked for null at construction.
 */
package com.dravatix.videorecovery;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.BlurTransformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FileViewHolder extends RecyclerView.ViewHolder {
    private final Function1<MediaItem, Unit> onDeleteClick;
    private final Function1<MediaItem, Unit> onRecoverClick;

    public FileViewHolder(View itemView, Function1<? super MediaItem, Unit> onDeleteClick, Function1<? super MediaItem, Unit> onRecoverClick) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(onDeleteClick, "onDeleteClick");
        Intrinsics.checkNotNullParameter(onRecoverClick, "onRecoverClick");
        this.onDeleteClick = (Function1<MediaItem, Unit>) onDeleteClick;
        this.onRecoverClick = (Function1<MediaItem, Unit>) onRecoverClick;
    }

    /**
     * Static accessor that lets the listener classes reach the private callback; the raw Function1
     * it returns is invoked with the item.
     */
    public static final Function1 getOnDeleteClick(FileViewHolder holder) {
        return holder.onDeleteClick;
    }

    public static final Function1 getOnRecoverClick(FileViewHolder holder) {
        return holder.onRecoverClick;
    }

    /**
     * Runs on every rebind, since holders are recycled. The image is cleared first, and both
     * branches set all three icon visibilities and a new click listener, so nothing from the
     * previous item carries over.
     */
    public final void bind(MediaItem file) {
        Intrinsics.checkNotNullParameter(file, "file");
        View view = this.itemView;

        ((SquareImageView) view.findViewById(R.id.image)).setImageResource(0);

        ((SquareImageView) view.findViewById(R.id.image)).destroyDrawingCache();
        View.OnClickListener onClickListener;
        
        // Only NOMEDIA items get the blur (radius 75), the recover button and the deleted badge.
        // Any other location, such as GALLERY after a restore, shows the plain image with the
        // delete button.
        if (file.getLocation()== MediaSource.NOMEDIA){
            Glide.with((SquareImageView) view.findViewById(R.id.image))
                    .load(file.getFile().getAbsoluteFile()).transform(new BlurTransformation(75)).into((SquareImageView) view.findViewById(R.id.image));

            ImageView imageView = view.findViewById(R.id.delete);
            Intrinsics.checkNotNullExpressionValue(imageView, "delete");
            imageView.setVisibility(View.GONE);
            imageView = view.findViewById(R.id.recover);
            Intrinsics.checkNotNullExpressionValue(imageView, "recover");
            imageView.setVisibility(View.VISIBLE);
            imageView = view.findViewById(R.id.image_deleted);
            Intrinsics.checkNotNullExpressionValue(imageView, "image_deleted");
            imageView.setVisibility(View.VISIBLE);
            onClickListener = new RecoverClickListener(view, this, file);
        }else{
            Glide.with((SquareImageView) view.findViewById(R.id.image)).load(file.getFile().getAbsoluteFile()).into((SquareImageView) view.findViewById(R.id.image));
            ImageView imageView = view.findViewById(R.id.delete);
            Intrinsics.checkNotNullExpressionValue(imageView, "delete");
            imageView.setVisibility(View.VISIBLE);
            imageView = view.findViewById(R.id.recover);
            Intrinsics.checkNotNullExpressionValue(imageView, "recover");
            imageView.setVisibility(View.GONE);
            imageView = view.findViewById(R.id.image_deleted);
            Intrinsics.checkNotNullExpressionValue(imageView, "image_deleted");
            imageView.setVisibility(View.GONE);
            onClickListener = new DeleteClickListener(view, this, file);
        }
        // The listener is set on the whole item view, so a tap anywhere in the cell triggers the
        // chosen action.
        view.setOnClickListener(onClickListener);
        }
    }
