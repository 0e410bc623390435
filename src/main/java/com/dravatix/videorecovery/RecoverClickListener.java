package com.dravatix.videorecovery;

import android.view.View;

final class RecoverClickListener implements View.OnClickListener {
    final View itemView;
    final FileViewHolder holder;
    final MediaItem file;

    RecoverClickListener(View itemView, FileViewHolder holder, MediaItem file) {
        this.itemView = itemView;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public final void onClick(View it) {
        // Location becomes GALLERY before the callback runs, so a rebind shows the item with the
        // delete action.
        file.setLocation(MediaSource.GALLERY);
        FileViewHolder.getOnRecoverClick(holder).invoke(file);
    }
}
