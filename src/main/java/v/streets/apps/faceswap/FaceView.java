/*
 * Draws a still bitmap scaled to fit the view, then pastes detected faces over one another.
 * setContent stores the bitmap, the face list and a mode, then triggers a redraw. onDraw draws the
 * fitted background and passes the returned scale on, so face coordinates are mapped into view
 * space. For each pasted face, getMatrix places and rotates a box the size of the covered face.
 * The other face's image is built at that box size with the covered face's center color, then
 * tinted by mixColor and drawn. Only the first two list entries are used.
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
 * View which displays a bitmap with detected faces swapped onto each other.
 */
public class FaceView extends AppCompatImageView {

    private Bitmap mBitmap;
    private ArrayList<FacePoint> facePoints;
    /**
     * Read only when typeToDo is 2; setSwapType changes it and redraws.
     */
    private int swapType = 1; //1 swaps both faces //2 only the 1st face //3 only the 2nd face
    /**
     * Any value other than 1 or 2 leaves just the background drawn.
     */
    private int typeToDo; // 1 replaces only the 1st face //2 uses swapType

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Face positions are multiplied by the fit scale when drawn, so they are expected in the
     * bitmap's own pixel space.
     */
    public void setContent(Bitmap bitmap, ArrayList<FacePoint> points, int type) {
        mBitmap = bitmap;
        this.facePoints = points;
        this.typeToDo = type;
        invalidate();
    }

    /**
     * Draws the bitmap background and the swapped faces.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If either is missing, only what the superclass drew remains.
        if ((mBitmap == null) || (facePoints == null)) {
            return;
        }
        // The background must be drawn first, both to sit under the faces and to yield the scale
        // they are positioned with.
        float scale = drawBitmap(canvas);
        drawFaceAnnotations(canvas,scale);
    }

    /**
     * Draws the bitmap background, scaled to the device size.  Returns the scale for future use in
     * positioning the swapped faces.
     */
    private float drawBitmap(Canvas canvas) {
        float viewWidth = canvas.getWidth();
        float viewHeight = canvas.getHeight();
        float imageWidth = mBitmap.getWidth();
        float imageHeight = mBitmap.getHeight();
        // The smaller ratio keeps the whole image visible, e.g. a 1080x1920 view and a 2160x1440
        // image give min(0.5, 1.33) = 0.5, so 1080x720 is drawn.
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        // The image is anchored at the top-left corner; leftover space on the other axis stays
        // empty.
        Rect destBounds = new Rect(0, 0, (int)(imageWidth * scale), (int)(imageHeight * scale));
        canvas.drawBitmap(mBitmap,null,destBounds,null);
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
        // With fewer than two faces nothing is pasted; entries past the second are ignored.
        if(facePoints.size() >= 2) {
            FacePoint f1 = facePoints.get(0);
            FacePoint f2 = facePoints.get(1);
            Matrix matrix;
            if (typeToDo==1) {
                // f1's crop supplies the sampled color, and f2's crop must also exist before f2
                // builds the pasted image.
                if (f1.croppedFace != null && f2.croppedFace != null) {
                    matrix = getMatrix(f1,scale);

                    //to get a pixel color at the center (pick only color of 1st image)
                    int color = f1.croppedFace.getPixel(f1.croppedFace.getWidth() / 2,f1.croppedFace.getHeight() / 2);
                    // The second face is sized to the first face's scaled box, tinted toward the
                    // first face's center color, and drawn where the first face sits.
                    Bitmap bitmap=mixColor(color,f2.getCroppedFace(f1.faceWidth * scale,f1.faceHeight * scale,color));
                    canvas.drawBitmap(bitmap, matrix, null);
                }
            } else if(typeToDo==2){
                if (f1.croppedFace != null && f2.croppedFace != null) {
                    // Both directions are drawn in turn; each pasted face is sized to and tinted
                    // for the face it covers.
                    if (swapType == 1){
                        //to get 1st face position
                        matrix = getMatrix(f1,scale);
                        int color = f1.croppedFace.getPixel(f1.croppedFace.getWidth() / 2,f1.croppedFace.getHeight() / 2);
                        Bitmap bitmap = mixColor(color,f2.getCroppedFace(f1.faceWidth * scale,f1.faceHeight * scale,color));
                        canvas.drawBitmap(bitmap, matrix, null);

                        //to get 2nd face position and color
                        matrix = getMatrix(f2,scale);
                        color = f2.croppedFace.getPixel(f2.croppedFace.getWidth() / 2,f2.croppedFace.getHeight() / 2);
                        bitmap=mixColor(color,f1.getCroppedFace(f2.faceWidth * scale,f2.faceHeight * scale,color));
                        canvas.drawBitmap(bitmap, matrix, null);
                    } else if(swapType == 2){ //to get 1st face position
                        matrix = getMatrix(f1,scale);
                        int color = f1.croppedFace.getPixel(f1.croppedFace.getWidth() / 2,f1.croppedFace.getHeight() / 2);
                        Bitmap bitmap = mixColor(color,f2.getCroppedFace(f1.faceWidth * scale,f1.faceHeight * scale,color));
                        canvas.drawBitmap(bitmap, matrix, null);
                    } else if(swapType == 3){ //to get 2nd face position
                        matrix = getMatrix(f2,scale);
                        int color = f2.croppedFace.getPixel(f2.croppedFace.getWidth() / 2,f2.croppedFace.getHeight() / 2);
                        Bitmap bitmap = mixColor(color,f1.getCroppedFace(f2.faceWidth * scale,f2.faceHeight * scale,color));
                        canvas.drawBitmap(bitmap, matrix, null);
                    }
                }
            }
        }
    }

    /**
     * Stretches b1 over a new ARGB_8888 bitmap of the truncated size; with a null b1 the result
     * stays fully transparent, and a size under 1 pixel makes createBitmap throw.
     */
    public Bitmap getCroppedFace(float destW, float destH, Bitmap b1){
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
        // The tint is applied to a mutable copy, so the passed bitmap is left unchanged.
        Bitmap out = b1.copy(b1.getConfig(),true);
        Paint paint = new Paint();
        paint.setAlpha(50);
        // SRC_IN turns every pixel into color_base while keeping that pixel's alpha, and the paint
        // alpha of 50/255 lets this overlay only about a fifth of the way.
        paint.setColorFilter(new PorterDuffColorFilter(color_base, PorterDuff.Mode.SRC_IN));
        Canvas canvas =new Canvas(out);
        // Drawing the copy onto itself lays the faint solid-color version over the original
        // pixels.
        canvas.drawBitmap(out, 0, 0, paint);
        return out;
    }

    /**
     * For example, faceWidth 200 at scale 0.5 gives destW 100, and noseBase.x 400 becomes 200, so
     * left is 150 and the box is centered on the nose base.
     */
    public Matrix getMatrix(FacePoint f1, float scale){
        float destW = f1.faceWidth * scale;
        float destH = f1.faceHeight * scale;
        float left = (f1.noseBase.x * scale) - destW / 2;
        float top = (f1.noseBase.y * scale) - destH / 2;


        Matrix matrix =  new Matrix();
        // The rotation pivots on the box center in local coordinates before the translation moves
        // it. Negating eulerZ turns the pasted image to match the covered face's tilt.
        matrix.preRotate(-f1.face.getEulerZ(),destW / 2, destH / 2);
        matrix.postTranslate(left,top);
        return matrix;
    }

    /**
     * Takes effect on the next draw, and only while typeToDo is 2.
     */
    public void setSwapType(int swapType) {
        this.swapType = swapType;
        this.invalidate();
    }
}
