/*
 * Lets the user type text, encodes it into a QR bitmap with a fixed launcher-icon logo, and shows
 * the result in a preview. The generate button stores the bitmap in bmp. The long-press button and
 * a long press on the preview both open a QrShareDialog, and showShareDialog refuses to open it
 * until bmp is set. The dialog's scan and save callbacks both capture the whole window through the
 * view drawing cache. They then either decode that capture back into text or pass it to
 * ImageSaver.
 */
package com.calnotro.notification.history.service.qr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnotro.notification.history.service.qrcode.dialog.QrShareDialog;
import com.calnotro.notification.history.service.qrcode.encoder.QrCodeEncoder;
import com.calnotro.notification.history.service.qrcode.utils.ImageSaver;
import com.calnotro.notification.history.service.qrcode.utils.QrCodeDecoder;
import com.calnotro.notificationservice.R;

public class QrCreateActivity extends AppCompatActivity {


    EditText input_edit;//输入框
    /**
     * Null until the first successful generate; showShareDialog checks it before opening the
     * dialog.
     */
    Bitmap   bmp;//二维码图片
    ImageView qr_image;//二维码预览
    Button backButton;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_long_press: //长按
                    showShareDialog();
                    break;
                case R.id.generate_qr_code://生成二维码
                    // Trimmed first, so input made only of spaces counts as empty and shows the
                    // prompt instead of being encoded.
                    String userInput = input_edit.getText().toString().trim();
                    if (TextUtils.isEmpty(userInput)) {
                        showToast(getResources().getString(R.string.please_enter_the_content));
                    } else {

                        Log.i("ansen", "输入的内容:" + userInput);

                        //logo图片，这里是写死的
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

                        // Each generate replaces bmp, so the dialog always works with the most
                        // recent code.
                        bmp = QrCodeEncoder.encode(userInput, logo);

                        qr_image.setImageBitmap(bmp);

                    }
                    break;
                case R.id.create_qr_btn_back:
                    // Opens CaptureActivity on top of this one instead of finishing it.
                    startActivity(new Intent(QrCreateActivity.this, CaptureActivity.class));
                    break;
            }
        }
    };
    private void showToast(String msg) {
        Toast.makeText(QrCreateActivity.this,msg,Toast.LENGTH_LONG).show();
    }

    private void showShareDialog(){

        if (bmp == null) {
            showToast(getResources().getString(R.string.please_qr_code));
            return;
        }

        QrShareDialog qrShareDialog = new QrShareDialog(this);

        qrShareDialog.setCallback(new QrShareDialog.ShareCallback() {
            @Override
            public void onScan() {
                //解析二维码
                View view = getWindow().getDecorView();
                // getRootView walks up to the top of the hierarchy, so the capture holds the whole
                // window and not only the QR preview; the decoder receives that full picture.
                view = view.getRootView();
                // The drawing cache has to be enabled and built before getDrawingCache hands back
                // a bitmap.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap screenshot = view.getDrawingCache();

                String result = QrCodeDecoder.decode(screenshot);
                showToast(getResources().getString(R.string.qr_code_result) + ":" + result);

                // The captured bitmap belongs to the drawing cache, so it is decoded before the
                // cache is switched off here.
                view.setDrawingCacheEnabled(false);

            }

            @Override
            public void onSave() {
                //保存

                View view = getWindow().getDecorView();
                view = view.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap screenshot = view.getDrawingCache();
                // Saved before the cache is disabled, for the same reason as in onScan.
                ImageSaver.saveImage(screenshot,QrCreateActivity.this);

                view.setDrawingCacheEnabled(false);

                // The confirmation toast is shown after saveImage returns.
                showToast(getResources().getString(R.string.save_image));

            }
        });

        qrShareDialog.show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_activity_main);

        input_edit = findViewById(R.id.et_input);
        qr_image = findViewById(R.id.iv_qr_image);
        backButton = findViewById(R.id.create_qr_btn_back);
        backButton.setOnClickListener(clickListener);

        findViewById(R.id.generate_qr_code).setOnClickListener(clickListener);
        findViewById(R.id.btn_long_press).setOnClickListener(clickListener);

        qr_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按二维码显示对话框
                showShareDialog();
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // can still react to it.
                return false;
            }
        });

    }
}
