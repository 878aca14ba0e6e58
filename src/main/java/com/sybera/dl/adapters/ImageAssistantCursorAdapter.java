/*
 * Extends a cursor adapter so that rows showing a remote image also drive an
 * AdapterImagesAssistant, which precaches images for positions near those on display. The image
 * URL for any row is read from the cursor column named at construction. That column's index is
 * resolved each time a cursor is swapped in. getView reports each visited position to the
 * assistant, and loadImage passes row images to it together with their position.
 */
package com.sybera.dl.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.telrelor.rest.adapters.SupportCursorAdapter;
import com.xtremelabs.imageutils.AdapterImagesAssistant;
import com.xtremelabs.imageutils.ImageLoader;
import com.xtremelabs.imageutils.ImageRequest;
import com.xtremelabs.imageutils.PrecacheRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor adapter that also manages images loaded in using an Image Loader
 */
public class ImageAssistantCursorAdapter extends SupportCursorAdapter {

    private AdapterImagesAssistant mImagesAssistant;
    
    private int mImageColumnIndex;
    private int mImageViewId;
    private String mImageColumnName;

    /**
     * Options for memory precache requests; the constructor sets a sample size override of 1.
     */
    private ImageLoader.Options mOptions;

    public ImageAssistantCursorAdapter(Context context, int layout, String[] from, int[] to, ImageLoader imageLoader, String imageColumnName, int imageViewId) {
        super(context, layout, from, to);
        this.mImageViewId = imageViewId;
        this.mOptions = new ImageLoader.Options();
        this.mOptions.overrideSampleSize = 1;

        mImageColumnName = imageColumnName;
        mImagesAssistant = new AdapterImagesAssistant(imageLoader,
                new AdapterImagesAssistant.PrecacheInformationProvider() {
                    @Override
                    public List<PrecacheRequest> getRequestsForMemoryPrecache(int position) {
                        List<PrecacheRequest> precacheList = new ArrayList<PrecacheRequest>(1);
                        PrecacheRequest request = new PrecacheRequest(getUrl(position), mOptions);
                        precacheList.add(request);
                        return precacheList;
                    }

                    @Override
                    public List<String> getRequestsForDiskPrecache(int position) {
                        List<String> urlList = new ArrayList<String>(1);
                        String url = getUrl(position);
                        urlList.add(url);
                        return urlList;
                    }

                    @Override
                    public int getCount() {
                        // Reports the adapter's own row count, so the assistant works within the
                        // cursor's rows.
                        return ImageAssistantCursorAdapter.this.getCount();
                    }

                });

        // Range values handed to the assistant: 8 for memory precaching and 20 for disk
        // precaching.
        mImagesAssistant.setMemCacheRange(8);
        mImagesAssistant.setDiskCacheRange(20);
    }

    private String getUrl(int position) {
        // Requires a cursor to be set. The assistant may ask about rows other than the one being
        // bound, so the cursor position is saved and restored to leave the binding code's row
        // unchanged.
        Cursor cursor = getCursor();
        int oldPosition = cursor.getPosition();
        cursor.moveToPosition(position);
        String url = cursor.getString(mImageColumnIndex);
        cursor.moveToPosition(oldPosition);
        return url;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        if (c != null) {
            // The index is resolved before super.swapCursor, so URL lookups read the new cursor's
            // column; getColumnIndex yields -1 if that column is absent.
            mImageColumnIndex = c.getColumnIndex(mImageColumnName);
        }
        notifyDataSetChanged();
        return super.swapCursor(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Lets the assistant precache around the row just shown.
        mImagesAssistant.onPositionVisited(position);
        return view;
    }

    public void loadImage(ImageRequest imageRequest, int position) {
        mImagesAssistant.loadImage(imageRequest, position);
    }
}
