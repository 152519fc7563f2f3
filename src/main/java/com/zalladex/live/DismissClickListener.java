package com.zalladex.live;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // This only closes the dialog and has no other action.
        target.getDialog().dismiss();
    }
}
