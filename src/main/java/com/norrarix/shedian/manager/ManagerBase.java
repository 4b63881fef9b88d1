/*
 * Holds the Context given at construction so manager subclasses can reach providers through
 * getContext.
 */
package com.norrarix.shedian.manager;

import android.content.Context;

abstract class ManagerBase {
    private Context mContext;

    public ManagerBase(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }
}
