/*
 * Click listener for a cell that passes its bound MediaItem to the holder's delete callback; the
 * stored item view is never read.
 */
package com.dravatix.videorecovery;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final View itemView;
    final FileViewHolder holder;
    final MediaItem file;

    DeleteClickListener(View itemView, FileViewHolder holder, MediaItem file) {
        this.itemView = itemView;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        FileViewHolder.getOnDeleteClick(holder).invoke(file);
    }
}
