/*
 * Stand-in for Glide's request builder: into() shows the drawable of the requested resource id,
 * or the error drawable (else the placeholder) when that id does not resolve.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class RequestBuilder {
    private final Context context;
    private final Integer resourceId;
    private final RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, Integer resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    public RequestBuilder apply(RequestOptions requestOptions) {
        options.placeholder(requestOptions.getPlaceholderId()).error(requestOptions.getErrorId());
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        options.placeholder(resourceId);
        return this;
    }

    public RequestBuilder error(int resourceId) {
        options.error(resourceId);
        return this;
    }

    /**
     * The strategy is ignored in this stub; Glide applies it to its disk cache.
     */
    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public void into(ImageView view) {
        try {
            // Loads at once on the calling thread, whereas Glide decodes asynchronously and shows
            // the placeholder meanwhile.
            view.setImageDrawable(context.getResources().getDrawable(resourceId));
        } catch (Resources.NotFoundException e) {
            int fallback = options.getErrorId() != 0 ? options.getErrorId() : options.getPlaceholderId();
            view.setImageDrawable(fallback != 0 ? context.getResources().getDrawable(fallback) : null);
        }
    }
}
