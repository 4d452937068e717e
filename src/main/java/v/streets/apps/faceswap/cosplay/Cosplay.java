/*
 * Pairs two drawable ids, and preRes is the one the lists load; the transient facePoint is dropped
 * when serialized.
 */
package v.streets.apps.faceswap.cosplay;

import java.io.Serializable;

import v.streets.apps.faceswap.FacePoint;

public class Cosplay implements Serializable{
    public int res, preRes;
    public transient FacePoint facePoint;

    public Cosplay(int res, int preRes) {
        this.res = res;
        this.preRes = preRes;
    }
}
