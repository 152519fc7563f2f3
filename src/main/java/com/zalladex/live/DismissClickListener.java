/*
 * A click listener that closes the dialog returned by its SubscribeDialog target whenever the
 * bound view is clicked.
 */
package com.zalladex.live;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    private final SubscribeDialog target;

    DismissClickListener(SubscribeDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.getDialog().dismiss();
    }
}
