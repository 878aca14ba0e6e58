// Small working replacement of the unavailable com.xtremelabs.imageutils library, written from the app's calls.
package com.xtremelabs.imageutils;

import java.util.List;

/**
 * Loads an adapter's images and, around each visited position, precaches the next ones: those
 * within the memory range are decoded into memory, those further out up to the disk range are only
 * downloaded to disk.
 */
public class AdapterImagesAssistant {

    public interface PrecacheInformationProvider {
        List<PrecacheRequest> getRequestsForMemoryPrecache(int position);

        List<String> getRequestsForDiskPrecache(int position);

        int getCount();
    }

    private final ImageLoader mImageLoader;
    private final PrecacheInformationProvider mProvider;
    private int mMemCacheRange;
    private int mDiskCacheRange;
    private int mLastPosition = -1;

    public AdapterImagesAssistant(ImageLoader imageLoader, PrecacheInformationProvider provider) {
        mImageLoader = imageLoader;
        mProvider = provider;
    }

    public void setMemCacheRange(int range) {
        mMemCacheRange = range;
    }

    public void setDiskCacheRange(int range) {
        mDiskCacheRange = range;
    }

    public void loadImage(ImageRequest request, int position) {
        mImageLoader.loadImage(request.mImageView, request.mUrl);
    }

    public void onPositionVisited(int position) {
        if (position == mLastPosition) {
            return;
        }
        mLastPosition = position;
        int count = mProvider.getCount();
        int range = Math.max(mMemCacheRange, mDiskCacheRange);
        for (int distance = 1; distance <= range; distance++) {
            for (int sign = 1; sign >= -1; sign -= 2) {
                int target = position + sign * distance;
                if (target < 0 || target >= count) {
                    continue;
                }
                if (distance <= mMemCacheRange) {
                    for (PrecacheRequest request : mProvider.getRequestsForMemoryPrecache(target)) {
                        mImageLoader.precacheToMemory(request.mUrl, request.mOptions);
                    }
                } else {
                    for (String url : mProvider.getRequestsForDiskPrecache(target)) {
                        mImageLoader.precacheToDisk(url);
                    }
                }
            }
        }
    }
}
