/*
 * Keeps two bitmaps and a rotation value at application scope, so one screen can store them and
 * another can read them back. The setters only assign the references.
 */
package app.taltatix.rangolidesignphotocamera;

import android.app.Application;
import android.graphics.Bitmap;

public class Global extends Application {
    private Bitmap bm1, bm2;

    private int rotaiton = 0;

    public int getRotaiton() {
        return rotaiton;
    }

    public void setRotaiton(int rotaiton) {
        this.rotaiton = rotaiton;
    }

    public Bitmap getBm2() {
        return bm2;
    }

    public void setBm2(Bitmap bm2) {
        this.bm2 = bm2;
    }

    public Bitmap getBm1() {
        return bm1;
    }

    public void setBm1(Bitmap bm1) {
        this.bm1 = bm1;
    }


}
