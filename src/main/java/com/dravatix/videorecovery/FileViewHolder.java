package com.dravatix.videorecovery;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import g.r;

/**
 * Row view for one MediaItem. NOMEDIA items show the recover action and the deleted marker, and
 * all other items show delete.
 */
public final class FileViewHolder extends RecyclerView.c0 {
    private final g.x.b.l<MediaItem, r> onDeleteClick;
    private final g.x.b.l<MediaItem, r> onRecoverClick;

    public FileViewHolder(View itemView, g.x.b.l<? super MediaItem, r> onDeleteClick, g.x.b.l<? super MediaItem, r> onRecoverClick) {
        super(itemView);
        g.x.c.h_2.f(itemView, "itemView");
        g.x.c.h_2.f(onDeleteClick, "onDeleteClick");
        g.x.c.h_2.f(onRecoverClick, "onRecoverClick");
        this.onDeleteClick = (g.x.b.l<MediaItem, r>) onDeleteClick;
        this.onRecoverClick = (g.x.b.l<MediaItem, r>) onRecoverClick;
    }

    /**
     * Static accessors let the click listener classes reach the private callbacks.
     */
    public static final g.x.b.l getOnDeleteClick(FileViewHolder holder) {
        return holder.onDeleteClick;
    }

    public static final g.x.b.l getOnRecoverClick(FileViewHolder holder) {
        return holder.onRecoverClick;
    }

    public final void bind(MediaItem file) {
        g.x.c.h_2.f(file, "file");
        View view = this.a;

        ((SquareImageView) view.findViewById(ViewIds.image)).setImageResource(0);

        ((SquareImageView) view.findViewById(ViewIds.image)).destroyDrawingCache();
        View.OnClickListener onClickListener;
        
        // NOMEDIA thumbnails get an extra transform with argument 75. Both branches set all three
        // views because the holder is recycled.
        if (file.getLocation()== MediaSource.NOMEDIA){
            ((com.bumptech.glide.i_2) com.bumptech.glide.b_2.u((SquareImageView) view.findViewById(ViewIds.image))
                    .p(file.getFile().getAbsoluteFile()).i0(new f.a.a.a.b_2(75))).y0((SquareImageView) view.findViewById(ViewIds.image));

            ImageView imageView = (ImageView) view.findViewById(ViewIds.delete);
            g.x.c.h_2.b(imageView, "delete");
            imageView.setVisibility(View.GONE);
            imageView = (ImageView) view.findViewById(ViewIds.recover);
            g.x.c.h_2.b(imageView, "recover");
            imageView.setVisibility(View.VISIBLE);
            imageView = (SquareImageView) view.findViewById(ViewIds.image_deleted);
            g.x.c.h_2.b(imageView, "image_deleted");
            imageView.setVisibility(View.VISIBLE);
            onClickListener = new RecoverClickListener(view, this, file);
        }else{
            com.bumptech.glide.b_2.u((SquareImageView) view.findViewById(ViewIds.image)).p(file.getFile().getAbsoluteFile()).y0((SquareImageView) view.findViewById(ViewIds.image));
            ImageView imageView = (ImageView) view.findViewById(ViewIds.delete);
            g.x.c.h_2.b(imageView, "delete");
            imageView.setVisibility(View.VISIBLE);
            imageView = (ImageView) view.findViewById(ViewIds.recover);
            g.x.c.h_2.b(imageView, "recover");
            imageView.setVisibility(View.GONE);
            imageView = (SquareImageView) view.findViewById(ViewIds.image_deleted);
            g.x.c.h_2.b(imageView, "image_deleted");
            imageView.setVisibility(View.GONE);
            onClickListener = new DeleteClickListener(view, this, file);
        }
        // The whole row is clickable. Each bind replaces the listener, so it always targets the
        // current item.
        view.setOnClickListener(onClickListener);
        }
    }
