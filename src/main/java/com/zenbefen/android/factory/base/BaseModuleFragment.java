/*
 * Base of the fragments that show a whole module page: a BaseSimpleFragment whose subclass
 * reports the content view it built through onContentViewCreated.
 */
package com.zenbefen.android.factory.base;

import android.view.View;

public abstract class BaseModuleFragment extends BaseSimpleFragment {

    /**
     * Records the content view once the subclass has built it.
     */
    protected void onContentViewCreated(View view) {
        mContentView = view;
    }
}
