/*
 * Takes two bitmaps from the shared Global application object and draws the second one centred
 * over the first on a background thread. It shows the result and lets the user save it as a PNG.
 * onCreate loads a banner ad, wires the save and back buttons, then starts ComposeImage, which
 * fills mybitmap. The save handler passes mybitmap to captureImage, which returns the written path
 * or null. On success this screen finishes and opens wait_Activity with the path in the "path"
 * extra. The progress field is reused by every dialog shown here.
 */
package app.taltatix.rangolidesignphotocamera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class FullScreenViewActivity extends Activity {
    ImageView imageshare, imagesaved, imagesetwallpaper, imagefb, imageigram, imageback;
    ProgressDialog progress;
    Bitmap bm1, bm2, mybitmap = null;
    Global mGlobal;
    ImageView iv;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.activity_full_screen_view);

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest_banner = new AdRequest.Builder().build();
        adView.loadAd(adRequest_banner);
        getIntent();
        // The cast only works if the manifest declares Global as the application class; otherwise
        // it throws ClassCastException.
        mGlobal=(Global)getApplicationContext();
        bm1=mGlobal.getBm1();
        bm2=mGlobal.getBm2();
        iv = (ImageView) findViewById(R.id.imgDisplay);

        imageback = (ImageView) findViewById(R.id.back_image);

        imagesaved = (ImageView) findViewById(R.id.saved_image);
        imagesaved.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Runs on the UI thread. If ComposeImage has not produced mybitmap yet, the
                // compress call inside captureImage throws inside its try, and the null return
                // shows the failure toast.
                String filename = captureImage(mybitmap);
                if (filename == null) {
                    Toast.makeText(FullScreenViewActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // finish only schedules teardown, so the startActivity call below still runs, and
                // this screen is left off the back stack.
                FullScreenViewActivity.this.finish();


                Intent i = new Intent(FullScreenViewActivity.this, wait_Activity.class);
                i.putExtra("path", "" + filename);

                startActivity(i);


            }
        });
        imageback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        new ComposeImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds the most recent target file, written by both captureImage and SaveFile.
     */
    File file;

    /**
     * Creates a folder named after the app_name string under external storage. It writes bmp there
     * as "image" plus the current epoch milliseconds with a ".png" ending, and returns the file's
     * absolute path. On any exception it dismisses the dialog, deletes the partial file and
     * returns null.
     */
    private String captureImage(Bitmap bmp) {

        progress = ProgressDialog.show(FullScreenViewActivity.this, "", "Please wait...");
        Log.i("captureImage call   ", "start");
        Calendar cal = Calendar.getInstance();
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath()
                + "/" +getString(R.string.app_name) + "/");
        // The result of mkdirs is ignored, so an existing folder is fine; a folder that cannot be
        // made surfaces as the stream failure below.
        dir.mkdirs();
        String mImagename = "image" + cal.getTimeInMillis() + ".png";
        file = new File(dir, mImagename);

        MediaScannerConnection.scanFile(FullScreenViewActivity.this,
                new String[]{file.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

        try {
            OutputStream output = new FileOutputStream(file);

            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();

        } catch (Exception e) {

            e.printStackTrace();
            progress.dismiss();
            Log.i("captureImage call + in catch   ", "" + e);
            file.delete();
            return null;
        }


        progress.dismiss();

        return file.getPath();
    }

    @Override
    public void onBackPressed() {
        FullScreenViewActivity.this.finish();

        super.onBackPressed();
    }


    /** Composes bm2 centred over bm1 into mybitmap and shows the result. */
    class ComposeImage extends AsyncTask<String, String, Bitmap> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute();

            progress = ProgressDialog.show(FullScreenViewActivity.this, "",
                    "Please wait...");
        }

        /**
         * Sizes the canvas to bm1 and draws bm1 first, so bm2 lands on top. For example, bm1
         * 1080x1920 with bm2 600x800 gives offsets 240 and 560. If bm2 is larger, the offsets go
         * negative and the overhang is clipped. Any exception, such as a missing bitmap, is only
         * logged, and whatever mybitmap holds is returned.
         */
        @Override
        protected Bitmap doInBackground(String... f_url) {
            Log.i("asynk call ", "from");
            try {


                mybitmap = Bitmap.createBitmap(bm1.getWidth(),
                        bm1.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(mybitmap);
                Drawable drawable1 = new BitmapDrawable(bm1);
                Drawable drawable2 = new BitmapDrawable(bm2);
                int xOffset = (mybitmap.getWidth() - bm2.getWidth()) / 2;
                int yOffset = (mybitmap.getHeight() - bm2.getHeight()) / 2;
                drawable1.setBounds(0, 0, bm1.getWidth(),
                        bm1.getHeight());
                drawable2.setBounds(xOffset, yOffset, xOffset
                        + bm2.getWidth(), yOffset + bm2.getHeight());
                drawable1.draw(c);
                drawable2.draw(c);

            } catch (Exception e) {
                Log.i("asynk call ", "in catch" + e);

            }
            Log.i("asynk call end  ", "from");
            return mybitmap;
        }


        @Override
        protected void onPostExecute(Bitmap result) {

            // Runs on the UI thread. A null result clears the image view.
            iv.setImageBitmap(result);
            progress.dismiss();
            Toast.makeText(FullScreenViewActivity.this, "Image Saved...", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Does the same PNG write as captureImage, but off the UI thread and into a fixed "Tatto"
     * folder.
     */
    class SaveFile extends AsyncTask<String, String, String> {
        Bitmap bmp;

        public SaveFile(Bitmap bmp) {
            this.bmp = bmp;
        }


        @Override

        protected void onPreExecute() {
            super.onPreExecute();

            progress = ProgressDialog.show(FullScreenViewActivity.this, "",
                    "Please wait...");
        }

        @Override
        protected String doInBackground(String... f_url) {
            Log.i("asynk call ", "from");

            Calendar cal = Calendar.getInstance();
            File filepath = Environment.getExternalStorageDirectory();
            File dir = new File(filepath.getAbsolutePath()
                    + "/Tatto/");
            dir.mkdirs();
            String mImagename = "image" + cal.getTimeInMillis() + ".png";
            file = new File(dir, mImagename);


            try {
                OutputStream output = new FileOutputStream(file);

                bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
                output.close();
            } catch (Exception e) {

                e.printStackTrace();
                progress.dismiss();
                Log.i("captureImage call + in catch   ", "" + e);
                file.delete();
                return null;
            }

            Log.i("asynk call end  ", "from");
            return file.getPath();
        }


        @Override
        protected void onPostExecute(String result) {

            progress.dismiss();
            // A null result from doInBackground means the write failed.
            Toast.makeText(FullScreenViewActivity.this, result == null ? "Image not saved" : "Image Saved...", Toast.LENGTH_SHORT).show();
        }

    }

}
