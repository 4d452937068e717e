package v.streets.apps.faceswap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Draws one face's crop over another face in a copy of the source image, tinted with a colour
 * sampled from the target face. The source bitmaps are left unchanged.
 */
public class DrawFaceHelper {

	private ArrayList<FacePoint> facePoints;
	private int swapType = 2;

	public Bitmap drawMask(ArrayList<FacePoint> facePoints , Bitmap mask){

		if (facePoints==null||facePoints.size()==0) return null;

		//give face to the original bitmap
		//so take one point and draw on it
		FacePoint facePoint0 =  facePoints.get(0);

		//copy the source image of the first face
		Bitmap img = facePoint0.mBitmap;
		if(img==null) return null;
		// A mutable copy is needed for the Canvas, and it keeps the original image intact.
		Bitmap drawFace = img.copy(img.getConfig(), true);
		Canvas canvas =new Canvas(drawFace);
		float scale = 1.0f;

		//after mixing color draw this
		Matrix matrix = getMatrix(facePoint0,scale);
		// The tint colour is the centre pixel of the target face's crop.
		int color = facePoint0.croppedFace.getPixel(facePoint0.croppedFace.getWidth()/2,facePoint0.croppedFace.getHeight()/2);
		// The mask is stretched to the target face's box before tinting.
		Bitmap colorMixBitmap = mixColor(color,getCroppedFace(facePoint0.faceWidth*scale,facePoint0.faceHeight*scale,mask));
		canvas.drawBitmap(colorMixBitmap, matrix, null);
		// The canvas has already copied its pixels into drawFace, so the temporary bitmap can be
		// freed.
		colorMixBitmap.recycle();


		return drawFace;
	}

	/**
	 * This method is used to get bitmap of original cropped face from croppedFace bitmap
	 * @param width width of cropped original face
	 * @param height height of cropped original face
	 * @param cropped cropped bitmap of original face
	 * @return Bitmap of original cropped bitmap
     */
	private Bitmap getCroppedFace(float width,float height,Bitmap cropped){
		// Sizes are truncated to int. A width or height below 1 makes createBitmap throw.
		Bitmap bitmap=Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		if(cropped!=null){
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(
					cropped,
					new Rect(0,0,cropped.getWidth(),cropped.getHeight()),
					new Rect(0,0,(int)width,(int)height),new Paint());
		}
		return bitmap;
	}

	/**
	 * Draws the faces swapped according to the given swap type.
	 * @param facePoints detected faces
	 * @param swapType 1 swaps both faces, 2 draws the second face onto the first, 3 the first onto the second
	 * @return the drawn bitmap, or null if there is nothing to draw on
	 */
	public Bitmap drawMask(ArrayList<FacePoint> facePoints,int swapType){
		this.facePoints = facePoints;
		this.swapType = swapType;
		return setContent();
	}

	//this is used to select type of swap
	// Types include mask ,mask swap , dual swap
	private Bitmap setContent(){

		if (facePoints==null||facePoints.size()==0) return null;

		//give face to the original bitmap
		//so take one point and draw on it
		Bitmap img = null;
		if(swapType == 1 || swapType == 2){
			img = facePoints.get(0).mBitmap;
		}else if(swapType == 3 && facePoints.size() > 1){
			// Type 3 draws on the second face's image; with one face there is none.
			img = facePoints.get(1).mBitmap;
		}

		if(img==null) return null;
		Bitmap drawFace = img.copy(img.getConfig(), true);
		Canvas canvas =new Canvas(drawFace);
		float scale = 1.0f;
		drawFaceAnnotations(canvas , scale);

		return drawFace;
	}

	//this actually draw out the mask on face
	private void drawFaceAnnotations(Canvas canvas,float scale) {

		Paint paint = new Paint();

		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);

		// two faces are needed to swap
		if(facePoints.size()<2) return;
		FacePoint facePoint0 = facePoints.get(0);
		FacePoint facePoint1 = facePoints.get(1);
		//if both are not nill then swap them
		if(facePoint0.croppedFace!=null && facePoint1.croppedFace!=null){
			// Both directions are drawn on the same canvas. Each face receives the other's crop,
			// sized to its own box and tinted with its own centre colour.
			if(swapType == 1){
				Matrix matrix = getMatrix(facePoint0,scale);
				int color = facePoint0.croppedFace.getPixel(facePoint0.croppedFace.getWidth()/2,facePoint0.croppedFace.getHeight()/2);
				Bitmap bitmap = mixColor(color,facePoint1.getCroppedFace(facePoint0.faceWidth*scale,facePoint0.faceHeight*scale,color));
				canvas.drawBitmap(bitmap, matrix, null);
				bitmap.recycle();

				matrix = getMatrix(facePoint1,scale);
				color = facePoint1.croppedFace.getPixel(facePoint1.croppedFace.getWidth()/2,facePoint1.croppedFace.getHeight()/2);
				bitmap = mixColor(color, facePoint0.getCroppedFace(facePoint1.faceWidth*scale, facePoint1.faceHeight*scale,color));
				canvas.drawBitmap(bitmap, matrix, null);
				bitmap.recycle();

			}else if(swapType == 2){

				Matrix matrix = getMatrix(facePoint0,scale);
				int color = facePoint0.croppedFace.getPixel(facePoint0.croppedFace.getWidth()/2,facePoint0.croppedFace.getHeight()/2);
				Bitmap mixableBitmap = facePoint1.getCroppedFace(facePoint0.faceWidth*scale,facePoint0.faceHeight*scale,color);
				Bitmap bitmap = mixColor(color,mixableBitmap);
				canvas.drawBitmap(bitmap, matrix, null);
				bitmap.recycle();

			}else if(swapType == 3){

				Matrix matrix = getMatrix(facePoint1,scale);
				int color = facePoint1.croppedFace.getPixel(facePoint1.croppedFace.getWidth()/2,facePoint1.croppedFace.getHeight()/2);
				Bitmap bitmap = mixColor(color,facePoint0.getCroppedFace(facePoint1.faceWidth*scale, facePoint1.faceHeight*scale,color));
				canvas.drawBitmap(bitmap, matrix, null);
				bitmap.recycle();
			}
		}
	}

	//tint the face bitmap with the given color
	private Bitmap mixColor(int color,Bitmap faceBitmap){
		Paint paint = new Paint();
		paint.setAlpha(50);
		// SRC_IN keeps the bitmap's alpha and replaces its colour. At alpha 50 of 255, the bitmap
		// is drawn over itself as a light tint of about 20%. The bitmap is changed in place and
		// must be mutable.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		Canvas canvas = new Canvas(faceBitmap);
		canvas.drawBitmap(faceBitmap, 0, 0, paint);
		return faceBitmap;
	}

	//translate so that the face is centred on the nose base
	private Matrix getMatrix(FacePoint facePoint,float scale){
		// This is a translation only, centring the face box on the nose base. For a 200x240 face
		// with its nose base at (500,600) and scale 1, the top-left is (400,480).
		float width = facePoint.faceWidth * scale;
		float height = facePoint.faceHeight * scale;
		float left = facePoint.noseBase.x*scale - width/2.0f;
		float top = facePoint.noseBase.y*scale - height/2.0f;
		Matrix matrix = new Matrix();
		matrix.postTranslate(left,top);
		return matrix;
	}
}
