/*
 * Gives layouts a named list class whose constructor passes the context and attributes straight to
 * p.
 */
package com.sparky.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import b.p.c.p;

/**
 * The list that the folders and videos screens inflate.
 */
public class sparkyMyRecyclerView extends p {
    public sparkyMyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
