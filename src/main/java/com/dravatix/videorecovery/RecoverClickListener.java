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
        // The location becomes GALLERY only when FileRestoreTask has restored the file.
        FileViewHolder.getOnRecoverClick(holder).invoke(file);
    }
}
