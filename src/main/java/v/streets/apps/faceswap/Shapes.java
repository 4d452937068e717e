package v.streets.apps.faceswap;

/**
 * Groups shape data as parallel arrays, one array per attribute, where index i of every array
 * describes the same shape. Lengths are never checked against each other, so callers must keep the
 * arrays aligned.
 */
public class Shapes {
    Integer[] s_no;
    Double[] canvas_width;
    Double[] canvas_height;
    Double[] canvas_left;
    Double[] canvas_top;
    String[] points;
    boolean[] is_shape_rect;
    RectDetail[] rectDetail;

    /**
     * Leaves every array null until its setter is called.
     */
    public Shapes(){

    }

    public Shapes(Integer[] s_no, Double[] canvas_width, Double[] canvas_height, Double[] canvas_left, Double[] canvas_top, String[] points, boolean[] is_shape_rect, RectDetail[] rectDetail) {
        this.s_no = s_no;
        this.canvas_width = canvas_width;
        this.canvas_height = canvas_height;
        this.canvas_left = canvas_left;
        this.canvas_top = canvas_top;
        this.points = points;
        this.is_shape_rect = is_shape_rect;
        this.rectDetail = rectDetail;
    }

    /**
     * Each setter stores the caller's array reference without copying, so later changes to that
     * array show through this object.
     */
    public void setS_no(Integer[] s_no) {
        this.s_no = s_no;
    }

    public void setCanvas_width(Double[] canvas_width) {
        this.canvas_width = canvas_width;
    }

    public void setCanvas_height(Double[] canvas_height) {
        this.canvas_height = canvas_height;
    }

    public void setCanvas_left(Double[] canvas_left) {
        this.canvas_left = canvas_left;
    }

    public void setCanvas_top(Double[] canvas_top) {
        this.canvas_top = canvas_top;
    }

    public void setPoints(String[] points) {
        this.points = points;
    }

    public void setIs_shape_rect(boolean[] is_shape_rect) {
        this.is_shape_rect = is_shape_rect;
    }

    public void setRectDetail(RectDetail[] rectDetail) {
        this.rectDetail = rectDetail;
    }

    /**
     * Each getter returns the stored array itself; writing into it alters this object's data.
     */
    public Integer[] getS_no() {
        return s_no;
    }

    /**
     * Elements are boxed, so an entry can be null, and unboxing such an entry throws
     * NullPointerException.
     */
    public Double[] getCanvas_width() {
        return canvas_width;
    }

    public Double[] getCanvas_height() {
        return canvas_height;
    }

    public Double[] getCanvas_left() {
        return canvas_left;
    }

    public Double[] getCanvas_top() {
        return canvas_top;
    }

    public String[] getPoints() {
        return points;
    }

    /**
     * Unlike the boxed arrays, this primitive array cannot hold null entries.
     */
    public boolean[] getIs_shape_rect() {
        return is_shape_rect;
    }

    public RectDetail[] getRectDetail() {
        return rectDetail;
    }
}
