/*
 * Displays a saved image file: onCreate inflates activity_wait, finds its imgDisplay view and
 * decodes the file named by the launching intent's "path" extra into it.
 */
package app.taltatix.rangolidesignphotocamera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the picture that FullScreenViewActivity saved at the extra "path". */
public class wait_Activity extends Activity {
    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);
        iv = (ImageView) findViewById(R.id.imgDisplay);
        // decodeFile returns null for a null or undecodable path, which leaves the view empty.
        iv.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
