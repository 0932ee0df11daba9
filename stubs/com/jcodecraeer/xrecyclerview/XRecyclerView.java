// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview, not served): a
// RecyclerView that keeps the load-more and pull-refresh flags.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    boolean loadingMoreEnabled = true;
    boolean pullRefreshEnabled = true;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }
}
