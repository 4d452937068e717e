/*
 * Turns one detected face and its source bitmap into a cut-out image of that face. The constructor
 * records landmark positions and sets findAllPoints only when the seven outline points exist,
 * filling in a nose base from the cheeks if one is missing. The cropping methods follow the same
 * steps. They build a polygon through those points with getPath and paint it as a soft mask over
 * the whole bitmap. They then copy a window centred on the nose base, sized by faceWidthHeight,
 * and rotate it upright. Results are cached in croppedFace and croppedFaceAlpha, which the
 * size-taking overloads reuse or build at scale 1.
 */
package v.streets.apps.faceswap;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.List;

public class FacePoint {
    /**
     * True only when both eyes, both cheeks and all three mouth points were found; the cropping
     * code dereferences these points, so callers check this flag first.
     */
    public boolean findAllPoints;
    public Bitmap mBitmap;
    public Face face;
    public List<Landmark> landmarks;
    /**
     * Each landmark field stays null unless the detector reported that landmark type.
     */
    public PointF leftEar=null;
    public PointF leftEarTip=null;
    public PointF rightEar=null;
    public PointF rightEarTip=null;
    public PointF leftEye=null;
    public PointF rightEye=null;
    public PointF leftCheek=null;
    public PointF rightCheek=null;
    public PointF leftMouth=null;
    public PointF rightMouth=null;
    public PointF bottomMouth=null;
    public PointF noseBase=null;

    /**
     * One Path is reused by every getPath call, so a returned path is overwritten by the next
     * call.
     */
    private Path path;
    public Bitmap croppedFace;
    public Bitmap croppedFaceAlpha;
    /**
     * Recomputed by faceWidthHeight before each crop, in unscaled bitmap pixels.
     */
    public float faceWidth;
    public float faceHeight;


    public FacePoint(Face face,Bitmap bitmap) {
        this.mBitmap=bitmap;
        this.face=face;
        this.landmarks=face.getLandmarks();
        setupAllPoints();
        // The nose base is not part of this test because it can be derived below.
        if (rightEye !=null && leftEye!=null && leftCheek!=null && leftMouth!=null && bottomMouth!=null && rightMouth!=null && rightCheek !=null){
            findAllPoints=true;
            if (noseBase==null){
                // Midpoint of the two cheeks, truncated to whole pixels: cheeks at (100,200) and
                // (201,210) give (150,205).
                noseBase=new PointF((int)((leftCheek.x+rightCheek.x)/2),(int)((leftCheek.y+rightCheek.y)/2));
            }
        }else {
            findAllPoints=false;
        }
        path=new Path();
    }

    private Path getPath(){
        return getPath(1);
    }


    /**
     * Traces the outline from the right eye to the left eye, left cheek, left mouth, bottom mouth,
     * right mouth and right cheek, then back to the right eye. Every coordinate is multiplied by
     * scale so the mask lines up with a bitmap scaled the same way. If any of the seven points is
     * null, the NullPointerException is caught and null is returned, which the cropping methods
     * treat as no face.
     */
    private Path getPath(float scale){
        try{
            path.reset();
            path.moveTo(rightEye.x*scale,rightEye.y*scale);
            path.lineTo(leftEye.x*scale,leftEye.y*scale);
            path.lineTo(leftCheek.x*scale,leftCheek.y*scale);
            path.lineTo(leftMouth.x*scale,leftMouth.y*scale);
            path.lineTo(bottomMouth.x*scale,bottomMouth.y*scale);
            path.lineTo(rightMouth.x*scale,rightMouth.y*scale);
            path.lineTo(rightCheek.x*scale,rightCheek.y*scale);
            path.lineTo(rightEye.x*scale,rightEye.y*scale);
            return path;
        }catch (NullPointerException e){
            return null;
        }
    }

    private void  setupAllPoints(){
        for (Landmark landmark : landmarks){
            // Positions are truncated to whole pixels. A landmark type seen twice keeps the last
            // position, and types not listed below are ignored.
            PointF point=new PointF((int)landmark.getPosition().x,(int)landmark.getPosition().y);
            switch (landmark.getType()){
                case Landmark.BOTTOM_MOUTH:
                    bottomMouth=point;
                    break;
                case Landmark.LEFT_CHEEK:
                    leftCheek=point;
                    break;
                case Landmark.LEFT_EAR:
                    leftEar=point;
                    break;
                case Landmark.LEFT_EAR_TIP:
                    leftEarTip=point;
                    break;
                case Landmark.LEFT_EYE:
                    leftEye=point;
                    break;
                case Landmark.LEFT_MOUTH:
                    leftMouth=point;
                    break;
                case Landmark.NOSE_BASE:
                    noseBase=point;
                    break;
                case Landmark.RIGHT_CHEEK:
                    rightCheek=point;
                    break;
                case Landmark.RIGHT_EAR:
                    rightEar=point;
                    break;
                case Landmark.RIGHT_EAR_TIP:
                    rightEarTip=point;
                    break;
                case Landmark.RIGHT_EYE:
                    rightEye=point;
                    break;
                case Landmark.RIGHT_MOUTH:
                    rightMouth=point;
                    break;
            }

        }
    }


    public Bitmap getCroppedFace(){
        return getCroppedFace(1);
    }


    /**
     * Builds the cut-out in four passes: mask, source through the mask, crop window, rotation. The
     * result replaces croppedFace and is also returned.
     */
    public Bitmap getCroppedFace(float scale){
        Path path=getPath(scale);
        if (path==null){
            return null;
        }else {
            // The mask canvas covers the whole source bitmap at the requested scale, so path
            // coordinates and bitmap pixels share one coordinate space.
            float width=mBitmap.getWidth()*scale;
            float height=mBitmap.getHeight()*scale;
            Bitmap masked = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(masked);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Rounds the polygon's corners with a 10-pixel radius so the cut-out has no sharp
            // points.
            paint.setPathEffect(new CornerPathEffect(10));
            paint.setAntiAlias(true);
            faceWidthHeight();
            float fw = faceWidth * scale;
            float fh = faceHeight * scale;
            // The crop window is centred on the nose base. Take cheeks 100 apart,
            // eye-to-bottom-mouth distances of 120 and 130, scale 0.5 and a nose base at
            // (300,400). That gives fw=100, fh=115, fx=100 and fy=142.5.
            float fx = noseBase.x * scale - (fw) / 2;
            float fy = noseBase.y * scale - (fh) / 2;
            // Only a face whose Euler Y angle is exactly 0 gets the wide stroke, which grows the
            // mask outward beyond the polygon. An fw of 200 gives a stroke of about 71.4 and a
            // blur radius of about 17.9. Other faces keep the paint's default stroke width.
            if (face.getEulerY() == 0)
                paint.setStrokeWidth(fw / 2.8f);
            paint.setMaskFilter(new BlurMaskFilter(paint.getStrokeWidth() / 4, BlurMaskFilter.Blur.NORMAL));

            canvas.drawPath(path, paint);
            // SRC_IN keeps the source image only where the white mask was drawn and takes the
            // mask's alpha, so the blurred edge fades out.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mBitmap, null, new Rect(0, 0, (int) width, (int) height), paint);
            Bitmap bitmap = Bitmap.createBitmap((int) fw, (int) fh, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            // Parts of the window that fall outside the masked bitmap stay transparent in the
            // result.
            canvas.drawBitmap(masked, new Rect((int) fx, (int) fy, (int) (fx + fw), (int) (fy + fh)), new Rect(0, 0, (int) fw, (int) fh), null);
            // A mutable copy serves as the source of the rotation, because the next step draws
            // into a fresh bitmap on the same canvas.
            croppedFace = bitmap.copy(bitmap.getConfig(), true);
            bitmap = Bitmap.createBitmap((int) fw, (int) fh, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            Matrix matrix = new Matrix();
            // rotate the face upright around its center
            matrix.postRotate(face.getEulerZ(), fw / 2, fh / 2);

            canvas.drawBitmap(croppedFace, matrix, null);

            // Corners rotated out of the window are clipped, and the result keeps the fw by fh
            // size.
            croppedFace = bitmap;
            return croppedFace;
        }
    }

    /**
     * Same four passes as getCroppedFace, but with a wider stroke ratio and no blur, so the mask
     * edge is hard. The result is kept in croppedFaceAlpha.
     */
    public Bitmap getCroppedFaceAlpha(float scale){
        Path path=getPath(scale);
        if (path==null){
            return null;
        }else {
            float width=mBitmap.getWidth()*scale;
            float height=mBitmap.getHeight()*scale;
            Bitmap masked = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(masked);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setPathEffect(new CornerPathEffect(10));
            paint.setAntiAlias(true);
            faceWidthHeight();
            float fw = faceWidth * scale;
            float fh = faceHeight * scale;
            float fx = noseBase.x * scale - (fw) / 2;
            float fy = noseBase.y * scale - (fh) / 2;
            if (face.getEulerY() == 0)
                paint.setStrokeWidth(fw / 2.2f);

            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mBitmap, null, new Rect(0, 0, (int) width, (int) height), paint);
            Bitmap bitmap = Bitmap.createBitmap((int) fw, (int) fh, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            canvas.drawBitmap(masked, new Rect((int) fx, (int) fy, (int) (fx + fw), (int) (fy + fh)), new Rect(0, 0, (int) fw, (int) fh), null);
            croppedFaceAlpha = bitmap.copy(bitmap.getConfig(), true);
            bitmap = Bitmap.createBitmap((int) fw, (int) fh, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            Matrix matrix = new Matrix();
            // rotate the face upright around its center
            matrix.postRotate(face.getEulerZ(), fw / 2, fh / 2);

            canvas.drawBitmap(croppedFaceAlpha, matrix, null);

            croppedFaceAlpha = bitmap;
            return croppedFaceAlpha;
        }
    }


    /**
     * Draws a rounded rectangle in color with an inner blur of the given radius, then draws bitmap
     * through it with SRC_IN. The output has the same size as the input, with rounded, softened
     * corners.
     */
    public Bitmap roundCorner(Bitmap bitmap, float pixels, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setMaskFilter(new BlurMaskFilter(pixels,BlurMaskFilter.Blur.INNER));
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Reuses the cached cut-out or builds it at scale 1, then stretches it to width by height. If
     * no cut-out can be made, the new transparent bitmap is returned empty.
     */
    public Bitmap getCroppedFace(float width, float height, int color){
        if (croppedFace ==null){
            getCroppedFace();
        }
        Bitmap bitmap= Bitmap.createBitmap((int)width,(int)height, Bitmap.Config.ARGB_8888);
        if (croppedFace !=null) {
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(croppedFace,new Rect(0,0,croppedFace.getWidth(),croppedFace.getHeight()),new Rect(0,0,(int)width,(int)height),paint);
        }
        return bitmap;

    }

    public Bitmap getCroppedFaceAlpha(float width, float height, int color){
        if (croppedFaceAlpha==null){
            getCroppedFaceAlpha(1);
        }
        Bitmap bitmap= Bitmap.createBitmap((int)width,(int)height, Bitmap.Config.ARGB_8888);
        if (croppedFaceAlpha !=null) {
            Paint paint = new Paint();
            // Alpha 80 out of 255 draws the cut-out at about 31 percent opacity.
            paint.setAlpha(80);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(croppedFaceAlpha,new Rect(0,0,croppedFaceAlpha.getWidth(),croppedFaceAlpha.getHeight()),new Rect(0,0,(int)width,(int)height),paint);
        }
        return bitmap;

    }

    /**
     * Width is twice the cheek-to-cheek distance; height is the longer eye-to-bottom-mouth
     * distance plus the cheek distance. Cheeks 100 apart and eye distances of 120 and 130 give a
     * 200 by 230 window. The order matters: height must add faceWidth before faceWidth is doubled.
     */
    private void faceWidthHeight(){
        faceWidth =getDifferenceBetweenPoints(leftCheek.x,leftCheek.y,rightCheek.x,rightCheek.y);
        faceHeight =Math.max(getDifferenceBetweenPoints(rightEye.x,rightEye.y,bottomMouth.x,bottomMouth.y),getDifferenceBetweenPoints(leftEye.x,leftEye.y,bottomMouth.x,bottomMouth.y));
        faceHeight+= faceWidth;
        faceWidth+= faceWidth;
    }
    /**
     * Euclidean distance between the two points: (0,0) to (3,4) gives 5.
     */
    private float getDifferenceBetweenPoints(float x1,float y1,float x2,float y2){
        return (float) Math.sqrt(Math.pow((x2-x1), 2) + Math.pow((y2-y1), 2));
    }
}
