/*
 * Shows a statement whose text comes from the dialog_statement string, with one fixed character
 * range turned into a tappable, coloured and underlined link that opens a web page. The OK and
 * cancel buttons dismiss the dialog and report true or false to a StatementListener. setupViews
 * builds the text, enables link taps and wires both buttons.
 */
package com.calnotro.notification.history.service.widget;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.calnotro.notificationservice.R;

import android.support.v4.content.ContextCompat;

public class StatementDialog extends BaseDialog {

    private TextView okButton;
    private TextView cancelButton;
    private TextView contentView;
    private StatementListener listener;
    private Context context;

    public StatementDialog(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("ResourceAsColor")
    private SpannableString buildStatementText(final Context context) {
        //Statement and click support
        SpannableString spanStr = new SpannableString(context.getResources().getString(R.string.dialog_statement));
        // Offsets 151 to 166 (end exclusive) are fixed and shared by all three spans, so the
        // resource string must be at least 166 characters long or setSpan throws
        // IndexOutOfBoundsException.
        spanStr.setSpan(new UnderlineSpan(), 151, 166, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // An ACTION_VIEW intent with the parsed URI lets the system choose an app to show
                // the page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://privacy.example/home"));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 151, 166, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //UI styling
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), 151, 166, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    protected AnimatorSet getShowAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet getDismissAnimator() {
        return null;
    }

    @Override
    protected float getScaleFactor() {
        return 0.9f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statement_dialog;
    }

    public void setListener(StatementListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setupViews() {
        contentView = findViewById(R.id.mine_tools_help_feed_tv_bot);
        contentView.setText(buildStatementText(context));
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the link
        // does not respond. The highlight colour set next shows while the link is pressed.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(ContextCompat.getColor(context, R.color.colorAccent));

        okButton = findViewById(R.id.statement_ok_btn);
        cancelButton = findViewById(R.id.statement_no_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing and the dialog stays open; otherwise
                // the dialog is dismissed before the result is reported.
                if (listener != null) {
                    dismiss();
                    listener.onResult(true);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    dismiss();
                    listener.onResult(false);
                }
            }
        });

    }

    public interface StatementListener {
        void onResult(Boolean isAgree);
    }
}
