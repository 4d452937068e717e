package v.streets.apps.faceswap;

/**
 * Width and height of a rectangle shape in a collage layout, in canvas units.
 */
public class RectDetail {
    double width;
    double height;

    public RectDetail(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
