/*
 * Carries one shape's left/top offset, its points string, a rectangle flag and a RectDetail. The
 * constructor sets all five fields and only getters are exposed, though code in the same package
 * can still write the fields directly.
 */
package v.streets.apps.faceswap;

public class ShapeInfo {
    double left_;
    double top_;
    String points;
    boolean is_shape_rect;
    RectDetail rectDetail;

    public ShapeInfo(double left_, double top_, String points, boolean is_shape_rect, RectDetail rectDetail) {
        this.left_ = left_;
        this.top_ = top_;
        this.points = points;
        this.is_shape_rect = is_shape_rect;
        this.rectDetail = rectDetail;
    }

    public double getLeft_() {
        return left_;
    }

    public double getTop_() {
        return top_;
    }

    public String getPoints() {
        return points;
    }

    public boolean isIs_shape_rect() {
        return is_shape_rect;
    }

    public RectDetail getRectDetail() {
        return rectDetail;
    }
}
