/*
 * Shows one of two bitmaps, chosen by swapType, with the face from the other bitmap pasted over
 * its face. setContent stores both bitmaps and a two-entry face list, then triggers a redraw.
 * onDraw draws the selected bitmap fitted to the view and positions the pasted face with the same
 * scale. Placement, sizing, tinting and rotation follow the same steps as in FaceView: a box sized
 * and centered on the covered face, a center-pixel color, a faint tint, then the drawn image.
 */
package v.streets.apps.faceswap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * View which displays one of two bitmaps with the face from the other bitmap swapped onto it.
 */
public class FaceViewDual extends AppCompatImageView {

    private Bitmap mBitmap1,mBitmap2;
    private ArrayList<FacePoint> facePoints;
    /**
     * 2 shows mBitmap1 with face 2 pasted over face 1, and 3 shows mBitmap2 with face 1 pasted
     * over face 2.
     */
    private int swapType = 2; //2 or 3

    public FaceViewDual(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(Bitmap bitmap1,Bitmap bitmap2, ArrayList<FacePoint> points) {
        mBitmap1 = bitmap1;
        mBitmap2 = bitmap2;
        this.facePoints = points;
        invalidate();
    }

    /**
     * Draws the bitmap background and the swapped face.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All three are needed even though each draw shows only one bitmap.
        if ((mBitmap1 == null) || (mBitmap2 == null) || (facePoints == null)) {
            return;
        }
        float scale = drawBitmap(canvas);
        drawFaceAnnotations(canvas,scale);
    }

    /**
     * Draws the selected bitmap background, scaled to the device size.  Returns the scale for future
     * use in positioning the swapped face, or 1 if no bitmap is selected.
     */
    private float drawBitmap(Canvas canvas) {
        float viewWidth = canvas.getWidth();
        float viewHeight = canvas.getHeight();
        // With any other swapType, both sizes and the scale fall back to 1 and no background is
        // drawn.
        float imageWidth = swapType == 2 ? mBitmap1.getWidth() : swapType == 3 ? mBitmap2.getWidth(): 1.0f;
        float imageHeight = swapType == 2 ? mBitmap1.getHeight() : swapType == 3 ? mBitmap2.getHeight(): 1.0f;
        // The scale comes from the bitmap actually shown, so the covered face's coordinates are
        // mapped in that bitmap's pixel space.
        float scale = (swapType == 2 || swapType == 3) ? Math.min(viewWidth / imageWidth, viewHeight / imageHeight) : 1.0f;
        Rect destBounds = new Rect(0, 0, (int) (imageWidth * scale), (int) (imageHeight * scale));
        if(swapType == 2 || swapType == 3)
            canvas.drawBitmap(swapType == 2 ? mBitmap1 : mBitmap2, null, destBounds, null);
        return scale;
    }

    /**
     * Draws the cropped face of one detected face over the position of the other, tinted with the
     * color at the center of the face it covers.
     */
    private void drawFaceAnnotations(Canvas canvas, float scale) {
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // With fewer than two faces nothing is pasted.
        if(facePoints.size() >= 2) {
            FacePoint f1 = facePoints.get(0);
            FacePoint f2 = facePoints.get(1);
            Matrix matrix;
            // Both crops must exist: the covered face supplies the center color and the other face
            // supplies the pasted image.
            if (f1.croppedFace != null && f2.croppedFace != null) {
                if (swapType == 2){
                    //to get 1st face position
                    matrix = getMatrix(f1,scale);
                    int color = f1.croppedFace.getPixel(f1.croppedFace.getWidth() / 2,f1.croppedFace.getHeight() / 2);
                    // The pasted face is sized to face 1's scaled box and tinted toward face 1's
                    // center color.
                    canvas.drawBitmap(mixColor(color,f2.getCroppedFace(f1.faceWidth * scale,f1.faceHeight * scale,color)), matrix, null);
                } else if(swapType == 3){
                    //to get 2nd face position
                    matrix = getMatrix(f2,scale);
                    int color = f2.croppedFace.getPixel(f2.croppedFace.getWidth() / 2,f2.croppedFace.getHeight() / 2);
                    // The same steps run mirrored, with face 1 pasted into face 2's scaled box.
                    canvas.drawBitmap(mixColor(color,f1.getCroppedFace(f2.faceWidth * scale,f2.faceHeight * scale,color)), matrix, null);
                }
            }
        }
    }

    public Bitmap getCroppedFace(float destW, float destH, Bitmap b1){
        // A size that truncates below 1 pixel makes createBitmap throw; a null b1 leaves the
        // result fully transparent.
        Bitmap output = Bitmap.createBitmap((int)destW, (int)destH, Bitmap.Config.ARGB_8888);
        if (b1 != null) {
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(b1, new Rect(0, 0, b1.getWidth(), b1.getHeight()), new Rect(0, 0, (int) destW, (int) destH), new Paint());
        }
        return output;
    }

    private float[] getFloatArrayFromARGB(int base) {
        int r = Color.red(base);
        int g = Color.green(base);
        int b = Color.blue(base);
        int a = Color.alpha(base);
        float[] color={
                (1-r), 0, 0, 0, r*255,
                0, (1-g), 0, 0, g*255,
                0, 0, (1-b), 0, b*255,
                0, 0, 0, ((float)a)/255, 0
        };
        return color;
    }

    public Bitmap mixColor(int color_base, Bitmap b1){
        // The source is copied first, so the caller's bitmap is left unchanged.
        Bitmap out = b1.copy(b1.getConfig(),true);
        Paint paint = new Paint();
        paint.setAlpha(50);
        // SRC_IN recolors each pixel to color_base while keeping its alpha, and alpha 50 of 255
        // applies roughly a one-fifth tint.
        paint.setColorFilter(new PorterDuffColorFilter(color_base, PorterDuff.Mode.SRC_IN));
        Canvas canvas =new Canvas(out);
        canvas.drawBitmap(out, 0, 0, paint);
        return out;
    }

    public Matrix getMatrix(FacePoint f1, float scale){
        float destW = f1.faceWidth * scale;
        float destH = f1.faceHeight * scale;
        // The box is centered on the scaled nose base: half the scaled width and height are
        // subtracted.
        float left = (f1.noseBase.x * scale) - destW / 2;
        float top = (f1.noseBase.y * scale) - destH / 2;


        Matrix matrix =  new Matrix();
        // The rotation about the box center must happen before the translation so that it spins in
        // place.
        matrix.preRotate(-f1.face.getEulerZ(),destW / 2, destH / 2);
        matrix.postTranslate(left,top);
        return matrix;
    }

    /**
     * Values other than 2 or 3 blank both the background and the face on the next draw.
     */
    public void setSwapType(int swapType) {
        this.swapType = swapType;
        this.invalidate();
    }
}
