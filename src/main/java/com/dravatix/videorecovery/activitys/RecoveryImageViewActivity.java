/*
 * Grid of one folder's thumbnails; the folder index comes from the intent extra and defaults to 0.
 * Selection lives in the static selectedPositions list, which is cleared on every create so it
 * holds only this screen's picks. Each tap toggles a grid position and redraws the grid.
 */
package com.dravatix.videorecovery.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravatix.videorecovery.R;
import com.dravatix.videorecovery.gallery.ThumbnailGridAdapter;

import java.util.ArrayList;

/**
 * Thumbnails of one scanned folder; tapping a cell selects or deselects it.
 */
public class RecoveryImageViewActivity extends AppCompatActivity {
    private static final String EXTRA_FOLDER_INDEX = "folderIndex";
    /**
     * Holds grid positions, not files. Being static, it can be read without a reference to the
     * activity.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();

    public static Intent createIntent(Context context, int folderIndex) {
        return new Intent(context, RecoveryImageViewActivity.class).putExtra(EXTRA_FOLDER_INDEX, folderIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_image_view);
        selectedPositions.clear();
        final ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(this, getIntent().getIntExtra(EXTRA_FOLDER_INDEX, 0));
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast selects remove(Object) over remove(int index). remove returns false
                // when the position was absent: a tap on [] adds 1, and a second tap on [1]
                // removes it.
                if (!selectedPositions.remove((Integer) position)) {
                    selectedPositions.add(position);
                }
                // Without this the grid keeps drawing the old selection state.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
