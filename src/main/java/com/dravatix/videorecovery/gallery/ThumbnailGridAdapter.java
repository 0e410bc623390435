/*
 * Backs a grid of image thumbnails for one scanned folder, chosen by folderIndex. On every call it
 * reads that folder's files from the static RecoveryData maps instead of keeping its own copy.
 * getView reuses a recycled row when given one, styles it as selected or not from
 * RecoveryImageViewActivity.selectedPositions, and decodes the image on the calling thread.
 * Decoding opens the file twice: computeSampleSize reads only the bounds to pick a downscale
 * factor against ImagesHeightAdjuster.adjustedWidth, then decodeSampledBitmap decodes at that
 * factor.
 */
package com.dravatix.videorecovery.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravatix.videorecovery.ImagesHeightAdjuster;
import com.dravatix.videorecovery.R;
import com.dravatix.videorecovery.RecoveryData;
import com.dravatix.videorecovery.activitys.RecoveryImageViewActivity;

import java.io.File;
import java.io.FileInputStream;

public class ThumbnailGridAdapter extends BaseAdapter {

    Context context;

    /**
     * Index into RecoveryData.scannedFolders; the folder found there is the key into
     * RecoveryData.folderFiles.
     */
    int folderIndex;



    public ThumbnailGridAdapter(Context context,int folderIndex){

      this.context=context;

      this.folderIndex=folderIndex;

    }



    @Override

    public int getCount() {

        return RecoveryData.folderFiles.get(RecoveryData.scannedFolders.get(folderIndex)).size();

    }



    @Override

    public Object getItem(int position) {

        return RecoveryData.folderFiles.get(RecoveryData.scannedFolders.get(folderIndex)).get(position);

    }



    @Override

    public long getItemId(int position) {

        // Every item reports id 0, so ids cannot tell items apart.
        return 0;

    }



    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;

        // A null convertView means no recycled row is available, so a new one is inflated;
        // otherwise the old row's views are reused and reset below.
        if(gridView==null){

            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            gridView=layoutInflater.inflate(R.layout.image_activity_grid_item,parent,false);

        }

        ImageView img=gridView.findViewById(R.id.imagepreview);

        ImagesHeightAdjuster imgitembackground=gridView.findViewById(R.id.imgitembackground);

        // The background is set on every call, reused rows included, so a recycled row does not
        // keep the previous position's selection look.
        imgitembackground.setBackgroundResource(RecoveryImageViewActivity.selectedPositions.contains(position)?R.drawable.gridviewitemselected:R.drawable.gridviewitem);

        img.setImageBitmap(decodeSampledBitmap(RecoveryData.folderFiles.get(RecoveryData.scannedFolders.get(folderIndex)).get(position)));

        return gridView;

    }



    /**
     * Returns null when the file cannot be opened or decoding throws; BitmapFactory itself can
     * also return null for data it cannot decode.
     */
    public static Bitmap decodeSampledBitmap(File path){

        Bitmap bitmap=null;

        try(FileInputStream fileInputStream=new FileInputStream(path)){

            BitmapFactory.Options options=new BitmapFactory.Options();

            // RGB_565 stores two bytes per pixel instead of four and has no alpha channel, halving
            // thumbnail memory.
            options.inPreferredConfig= Bitmap.Config.RGB_565;

            // computeSampleSize opens its own stream, so this one is still at the start of the
            // file when decoding begins.
            options.inSampleSize=computeSampleSize(path);

            bitmap=BitmapFactory.decodeStream(fileInputStream,null,options);

        }catch(Exception e){

            e.printStackTrace();

            return null;

        }

        return bitmap;

    }





    /**
     * Returns the larger image side divided by adjustedWidth, or 0 if opening or reading the
     * bounds throws.
     */
    public static int computeSampleSize(File path){

        int imgheight,imgwidth;

        try{

            FileInputStream fileInputStream=new FileInputStream(path);

            BitmapFactory.Options options=new BitmapFactory.Options();

            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds=true;

            BitmapFactory.decodeStream(fileInputStream,null,options);

            fileInputStream.close();

            imgheight=options.outHeight;

            imgwidth=options.outWidth;

            // Integer division: 4000/1000 gives 4, and 900/1000 gives 0, which BitmapFactory
            // treats like 1.
            return imgheight>=imgwidth?imgheight/ ImagesHeightAdjuster.adjustedWidth:imgwidth/ImagesHeightAdjuster.adjustedWidth;

        }catch(Exception e){

            e.printStackTrace();

            return 0;

        }

    }





}
