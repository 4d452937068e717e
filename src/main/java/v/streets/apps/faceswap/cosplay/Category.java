/*
 * Groups a Cosplay array under a thumbnail drawable id, a display name and an isFrame flag. It is
 * serializable along with its items.
 */
package v.streets.apps.faceswap.cosplay;

import java.io.Serializable;

public class Category implements Serializable{
    public boolean isFrame;
    public Cosplay[] items;
    public int catRes;
    public String catName;

    public Category(boolean isFrame,int catRes,String catName, Cosplay[] items) {
        this.isFrame=isFrame;
        this.catRes=catRes;
        this.catName=catName;
        this.items = items;
    }
}
