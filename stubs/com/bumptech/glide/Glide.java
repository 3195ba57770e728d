/*
 * Stand-in for the Glide image library, which no registry here serves: only what the app calls.
 * It loads drawable resources at once, with no cache and no network.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
