package v.streets.apps.faceswap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws the selected collage layout: photo k fills shape k, scaled to cover the shape's bounds and
 * clipped to it, and each shape is outlined in the border colour. The layout's canvas is scaled to
 * fit the view.
 */
public class CollageView extends View {
    private static int strokeColor = Color.WHITE;
    private static CollageView shown;

    public CollageView(Context context, Activity activity) {
        super(context);
        shown = this;
    }

    /**
     * Sets the border colour of every collage and redraws the one on screen.
     */
    public static void change_stroke_color(int color) {
        strokeColor = color;
        if (shown != null) {
            shown.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CollageInfo info = ExtraClass.collageInfos.get(CollageActivity.selected_shape_position);
        float scale = (float) Math.min(getWidth() / info.getCanvasWidth(), getHeight() / info.getCanvasHeight());
        canvas.scale(scale, scale);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(ExtraClass.stroke_width / scale);
        border.setColor(strokeColor);
        ShapeInfo[] shapes = info.getShapeInfos();
        for (int k = 0; k < shapes.length; k++) {
            Path path = shapePath(shapes[k]);
            Bitmap image = ExtraClass.images_bitmap.get(k);
            if (image != null) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                float cover = Math.max(bounds.width() / image.getWidth(), bounds.height() / image.getHeight());
                float w = image.getWidth() * cover, h = image.getHeight() * cover;
                RectF dest = new RectF(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2);
                canvas.save();
                canvas.clipPath(path);
                canvas.drawBitmap(image, null, dest, null);
                canvas.restore();
            }
            canvas.drawPath(path, border);
        }
    }

    /**
     * The rectangle at the shape's offset, or the polygon of its "x,y x,y ..." points.
     */
    private static Path shapePath(ShapeInfo shape) {
        Path path = new Path();
        if (shape.isIs_shape_rect()) {
            float left = (float) shape.getLeft_(), top = (float) shape.getTop_();
            path.addRect(left, top, left + (float) shape.getRectDetail().width,
                    top + (float) shape.getRectDetail().height, Path.Direction.CW);
            return path;
        }
        String[] points = shape.getPoints().trim().split("\\s+");
        for (int i = 0; i < points.length; i++) {
            String[] xy = points[i].split(",");
            float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
