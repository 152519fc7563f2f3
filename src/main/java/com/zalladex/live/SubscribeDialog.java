package com.zalladex.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The subscribe dialog: a short message, a button that closes it and opens the channel's link, and
 * a button that closes it.
 */
public class SubscribeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);

        TextView message = new TextView(getActivity());
        message.setText("Join our Telegram channel for more apps, renewed daily.");
        layout.addView(message);

        Button open = new Button(getActivity());
        open.setText("Subscribe");
        open.setBackground(new CornerColorDrawable().getIns(24, "#2E7D32"));
        open.setOnClickListener(new OpenLinkClickListener(getActivity(), this));
        layout.addView(open);

        Button close = new Button(getActivity());
        close.setText("Close");
        close.setBackground(new CornerColorDrawable().getIns(24, "#C62828"));
        close.setOnClickListener(new DismissClickListener(this));
        layout.addView(close);

        return new AlertDialog.Builder(getActivity()).setView(layout).create();
    }

    /**
     * The first argument is the link as the caller keeps it hidden; it is not decoded here. The
     * plain link, the second argument, is returned.
     */
    String decrypt(String hidden, String link) {
        return link;
    }
}
