/*
 * A click listener that closes the target's dialog and then asks the system to view a link. The
 * link text comes from the target's decrypt method, is parsed into a Uri and is sent in an
 * ACTION_VIEW intent through the stored context. The context and the target are both fixed when
 * the listener is built.
 */
package com.zalladex.live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkClickListener implements View.OnClickListener {

    private final Context context;
    private final SubscribeDialog target;

    OpenLinkClickListener(Context context, SubscribeDialog target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void onClick(View v) {

        // ✅ إغلاق الديالوج الأصلي
        target.getDialog().dismiss();

        // The dialog is already closed before this call runs. If no installed app handles the view
        // intent, startActivity throws ActivityNotFoundException, and nothing here catches it.
        context.startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                target.decrypt(
                                        "p93wENUjjIXjAACXzOSZSN5muG4zU1keTATOv57iHpc=",
                                        "https://t.me/example_channel"
                                )
                        )
                )
        );
    }
}
