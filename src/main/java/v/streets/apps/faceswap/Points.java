/*
 * Holds one x/y coordinate pair as doubles, set by the constructor.
 */
package v.streets.apps.faceswap;

public class Points {
    double x;
    double y;

    Points(double _x, double _y){
        x = _x;
        y = _y;
    }
}
