/*
 * Holds one collage layout: its number, canvas width and height, and its cell shapes, stored as
 * passed in; the getter returns that same array, so callers share it.
 */
package v.streets.apps.faceswap;

public class CollageInfo {
     int sno;
     double canvasWidth,canvasHeight;
    ShapeInfo[] shapeInfos;

    public CollageInfo(int sno, double canvasWidth, double canvasHeight, ShapeInfo[] shapeInfos) {
        this.sno = sno;
        this.canvasHeight = canvasHeight;
        this.canvasWidth = canvasWidth;
        this.shapeInfos = shapeInfos;
    }

    public int getSno() {
        return sno;
    }


    public double getCanvasHeight() {
        return canvasHeight;
    }

    public double getCanvasWidth() {
        return canvasWidth;
    }


    public ShapeInfo[] getShapeInfos() {
        return shapeInfos;
    }


}
