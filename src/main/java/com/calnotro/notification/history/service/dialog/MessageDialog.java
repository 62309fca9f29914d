/*
 * Builds a two-button dialog with no title bar from a fixed layout. Builder stores each button's
 * text and listener; create() inflates the layout, fills both buttons and wires their clicks to
 * the stored listeners, passing the new dialog and the matching DialogInterface button constant.
 */
package com.calnotro.notification.history.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.calnotro.notificationservice.R;

/**
 * Confirmation dialog of the notification history settings with two buttons.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * The setters only store values and can be called in any order before create(); a button that
     * was never set gets null text and a null listener.
     */
    public static class Builder {
        private final Context context;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public MessageDialog create() {
            final MessageDialog dialog = new MessageDialog(context);
            // The no-title request has to come before setContentView; Android rejects window
            // features requested after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.message_dialog);
            Button positive = dialog.findViewById(R.id.positive_btn);
            Button negative = dialog.findViewById(R.id.negative_btn);
            positive.setText(positiveText);
            negative.setText(negativeText);
            // A click does not dismiss the dialog, so the listener has to dismiss it through the
            // dialog it is given. Each listener is called without a null check, so the button that
            // is clicked must have one set.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }
    }
}
