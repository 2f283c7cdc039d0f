/*
 * Shows a QR code fetched from the server for the logged-in user. On creation the activity checks
 * connectivity, then sends the stored login id and last-login time as a JSON request and decrypts
 * the reply. A valid, authorised reply has its QR string encoded with ZXing into a black-and-white
 * bitmap in the image view; an unauthorised one logs the user out and closes the app's task. Every
 * network or parse failure shows a dialog whose Retry sends the request again and whose Close
 * finishes the activity.
 */
package com.LansaRix.KSPartner.QrCode;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ShowQrCode extends AppCompatActivity {
ImageView showQrCode,Img_back;
ProgressDialog progressDialog;

 /**
  * Container for the QR image; getQRCodeImage makes it visible once a QR string has arrived.
  */
 RelativeLayout DataLL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qr_code);
        DataLL = findViewById(R.id.rl_layout);

        showQrCode = (ImageView) findViewById(R.id.iv_qrcode);
        Img_back = (ImageView) findViewById(R.id.goBack);
        Img_back.setOnClickListener(view -> {

          finish();
        });

        // The request starts straight from onCreate, so every new instance of the screen asks the
        // server again.
        checkInternet();

    }

    private void checkInternet() {
        if (Config.checkInternetConnectionAndInternetAccess(ShowQrCode.this)) {
            generateQRCode();
        } else {
            // Retry here calls generateQRCode directly, so the connection is not checked again
            // before the request goes out.
            SweetAlertDialog  Dialog = new SweetAlertDialog(ShowQrCode.this, SweetAlertDialog.WARNING_TYPE);
            Dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(
                            sweetAlertDialog -> {
                            Dialog.dismissWithAnimation();
                                generateQRCode();
                            })
            .setCanceledOnTouchOutside(false);
            Dialog.show();
        }
    }

    private void generateQRCode() {
        // The dialog is created once and reused, so retries from the error dialogs show the same
        // instance again rather than stacking new ones.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on an activity that is finishing can raise a window error, so the
        // spinner is skipped then, though the request is still sent.
        if (!this.isFinishing())
            progressDialog.show();
        // Both values come from the shared preference manager and are read fresh on each call, so
        // a retry picks up any change made since.
        String str_tel = Config.prefManager.getLoginId();
        String str_last_login_time = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.generateQRCode(str_tel,str_last_login_time);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // enqueue runs the call off the main thread and delivers onResponse or onFailure back on
        // the main thread, which is why the callbacks can touch views and dialogs directly.
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.generateQRCodeForAgentAndPartner, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {

                // The spinner is dismissed only when it has no owner activity set and is currently
                // showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                JsonObject getResponse = response.body();

                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // goes to the error dialog built from the HTTP message and code.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
                        // A missing key throws JSONException, which shows an error dialog
                        // offering Retry, and no QR is drawn.
                        JSONObject jsonObject1 = requestResponseDataUtil1.decryptResponse(getResponse);
                        // Two flags are checked in order: IsValid false only shows the server
                        // message and leaves the screen without a QR, while IsValid true with
                        // IsAuthorisedUser false ends the session.
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                // The QR is requested at 350 by 350 pixels here.
                                getQRCodeImage(jsonObject1.getString("QRString"), 350,350);
                            } else {

                                // Logout runs before the toast and finishAffinity, so stored
                                // session data is cleared before this activity and those below it
                                // in the task are closed.
                                Config.logout(ShowQrCode.this);
                                Toast.makeText(ShowQrCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }


                        } else {
                            Toast.makeText(ShowQrCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        SweetAlertDialog Dialog = new SweetAlertDialog(ShowQrCode.this, SweetAlertDialog.ERROR_TYPE);
                        Dialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close").showCancelButton(true)
                                .setCancelClickListener(
                                        sweetAlertDialog -> { sweetAlertDialog.dismiss(); ShowQrCode.this.finish(); })
                                .setConfirmClickListener(
                                        sweetAlertDialog -> {
                                            Dialog.dismissWithAnimation();
                                            generateQRCode();
                                        })
                                .setCanceledOnTouchOutside(false);
                        Dialog.show();
                    }


                } else {
                    SweetAlertDialog Dialog = new SweetAlertDialog(ShowQrCode.this, SweetAlertDialog.ERROR_TYPE);
                    // The title shows the HTTP reason and status, for example "Not Found - 404".
                    Dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(
                                    sweetAlertDialog -> { sweetAlertDialog.dismiss(); ShowQrCode.this.finish(); })
                            .setConfirmClickListener(
                                   sweetAlertDialog -> {
                                       Dialog.dismissWithAnimation();
                            generateQRCode();
                        })
                            .setCanceledOnTouchOutside(false);
                    Dialog.show();


                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                SweetAlertDialog Dialog = new SweetAlertDialog(ShowQrCode.this, SweetAlertDialog.ERROR_TYPE);
                Dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(
                                sweetAlertDialog -> { sweetAlertDialog.dismiss(); ShowQrCode.this.finish(); })
                        .setConfirmClickListener(
                                sweetAlertDialog -> {
                                Dialog.dismissWithAnimation();
                        generateQRCode();
                    })
                        .setCanceledOnTouchOutside(false);
                Dialog.show();
            }
        });
    }

    /**
     * A WriterException leaves the bitmap null, so setImageBitmap clears the image while the
     * container stays visible.
     */
    private void getQRCodeImage(String TO_ENCODE, int WIDTH, int HEIGHT) {
        DataLL.setVisibility(View.VISIBLE);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();

        Bitmap bitmap = null;

        try {
            // ZXing adds a quiet zone and may return a matrix larger than requested if the code
            // does not fit, so the loop uses the matrix's own width and height rather than the
            // arguments.
            BitMatrix bitMatrix = qrCodeWriter.encode(TO_ENCODE, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();

            // RGB_565 is enough for pure black and white and uses half the memory of ARGB_8888;
            // for 350 by 350 that is about 245 KB.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Each module set in the matrix becomes a black pixel and each clear one a
                    // white pixel, one setPixel per pixel, so 122,500 calls at 350 by 350.
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        showQrCode.setImageBitmap(bitmap);
    }
    // Draws the logo centred on top of the given bitmap
    public final void mergeBitmaps(Bitmap overlay, Bitmap logo) {
        // A new bitmap of the same size and config is drawn into, so neither input bitmap is
        // changed.
        Bitmap bmOverlay = Bitmap.createBitmap(
                overlay.getWidth(), overlay.getHeight(), overlay.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(overlay, new Matrix(), null);
        // Offsets use integer division: a 350-pixel overlay with a 100-pixel logo places it at
        // 125,125; a logo larger than the overlay gets a negative offset and is clipped on all
        // sides.
        canvas.drawBitmap(
                logo,
                (overlay.getWidth() - logo.getWidth()) / 2,
                (overlay.getHeight() - logo.getHeight()) / 2,
                null
        );
        // The merged result replaces whatever the image view showed, including a QR set earlier by
        // getQRCodeImage.
        showQrCode.setImageBitmap(bmOverlay);
    }
}
