/*
 * Supplies image bytes to the image loader by running a request synchronously on the calling
 * thread and passing the response stream to the listener. URLs containing the download segment get
 * the auth header and an explicit GET before launch. Protocol and I/O exceptions go to the
 * listener's failure callback with the exception message. After either the success or the failure
 * path, the request is cancelled on the launcher.
 */
package com.sybera.dl.networkrequests;

import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkResponse;
import com.xtremelabs.imageutils.NetworkRequestCreator;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

/**
 * NetworkRequestCreator for loading images; download URLs get the auth header.
 *
 */
public class ImageNetworkRequestCreator implements NetworkRequestCreator {

    @Override
    public void getInputStream(String url,
            final InputStreamListener inputStreamListener) {
        boolean isDownload = false;
        // This is a plain substring test, so the segment anywhere in the URL, query included,
        // marks the URL as a download.
        if (url.contains(ApiEndpoints.getDownloadSegment())) {
            isDownload = true;
        }

        final NetworkRequest request = new NetworkRequest(url);

        if (isDownload) {
            ApiRequests.addAuthHeader(request);
            request.setRequestType(NetworkRequest.RequestType.GET);
        }

        InputStream inputStream = null;
        try {
            NetworkResponse response = NetworkRequestLauncher.getInstance()
                    .executeRequestSynchronously(request);
            inputStream = response.getInputStream();
            inputStreamListener.onInputStreamReady(inputStream);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Handle errors down the line
            inputStreamListener.onFailure(e.getLocalizedMessage());
        } catch (IOException e) {
            e.printStackTrace();
            // Handle errors down the line
            inputStreamListener.onFailure(e.getLocalizedMessage());
        }
        NetworkRequestLauncher.getInstance().cancelRequest(request);
    }

}
