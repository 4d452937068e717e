/*
 * Holds the fixed cosplay catalogue as interface constants: six Category objects built from
 * drawable resources, collected in categories, plus two int constants COSPLAY and SWAP. Every item
 * uses the same drawable for res and preRes. Every category uses its first item's drawable as its
 * thumbnail and has isFrame set true. The objects are created once, when the interface is
 * initialised, and are shared by all code that reads them.
 */
package v.streets.apps.faceswap.cosplay;

import v.streets.apps.faceswap.R;

public interface DataHelper {

    /**
     * Distinct values 1 and 2, so callers can tell the two cases apart by comparing ints.
     */
    public static final int COSPLAY = 1;
    public static final int SWAP = 2;

    /**
     * These Cosplay objects are static and shared, so a facePoint written to one stays on it for
     * every later reader in the process; serialization still drops it.
     */
    public static final Category cat_1 = new Category(true, R.drawable.hero1, "Hero", new Cosplay[]{
            new Cosplay(R.drawable.hero1, R.drawable.hero1),
            new Cosplay(R.drawable.hero2, R.drawable.hero2),
            new Cosplay(R.drawable.hero3, R.drawable.hero3),
            new Cosplay(R.drawable.hero4, R.drawable.hero4),
            new Cosplay(R.drawable.hero5, R.drawable.hero5),
            new Cosplay(R.drawable.hero6, R.drawable.hero6)
    });
    public static final Category cat_2 = new Category(true, R.drawable.pilot1, "Pilot", new Cosplay[]{
            new Cosplay(R.drawable.pilot1, R.drawable.pilot1),
            new Cosplay(R.drawable.pilot2, R.drawable.pilot2),
            new Cosplay(R.drawable.pilot3, R.drawable.pilot3),
            new Cosplay(R.drawable.pilot4, R.drawable.pilot4),
            new Cosplay(R.drawable.pilot6, R.drawable.pilot6),
            new Cosplay(R.drawable.pilot7, R.drawable.pilot7),
    });
    /**
     * Magician has seven items; each other category has six.
     */
    public static final Category cat_3 = new Category(true, R.drawable.magician1, "Magician", new Cosplay[]{
            new Cosplay(R.drawable.magician1, R.drawable.magician1),
            new Cosplay(R.drawable.magician2, R.drawable.magician2),
            new Cosplay(R.drawable.magician3, R.drawable.magician3),
            new Cosplay(R.drawable.magician4, R.drawable.magician4),
            new Cosplay(R.drawable.magician5, R.drawable.magician5),
            new Cosplay(R.drawable.magician6, R.drawable.magician6),
            new Cosplay(R.drawable.magician7, R.drawable.magician7)
    });
    public static final Category cat_4 = new Category(true, R.drawable.airhostess1, "Air hostess", new Cosplay[]{
            new Cosplay(R.drawable.airhostess1, R.drawable.airhostess1),
            new Cosplay(R.drawable.airhostess2, R.drawable.airhostess2),
            new Cosplay(R.drawable.airhostess3, R.drawable.airhostess3),
            new Cosplay(R.drawable.airhostess4, R.drawable.airhostess4),
            new Cosplay(R.drawable.airhostess5, R.drawable.airhostess5),
            new Cosplay(R.drawable.airhostess6, R.drawable.airhostess6)
    });
    public static final Category cat_5 = new Category(true, R.drawable.force1, "Force", new Cosplay[]{
            new Cosplay(R.drawable.force1, R.drawable.force1),
            new Cosplay(R.drawable.force2, R.drawable.force2),
            new Cosplay(R.drawable.force3, R.drawable.force3),
            new Cosplay(R.drawable.force4, R.drawable.force4),
            new Cosplay(R.drawable.force5, R.drawable.force5),
            new Cosplay(R.drawable.force6, R.drawable.force6)
    });
    public static final Category cat_6 = new Category(true, R.drawable.girls1, "Super Girls", new Cosplay[]{
            new Cosplay(R.drawable.girls1, R.drawable.girls1),
            new Cosplay(R.drawable.girls2, R.drawable.girls2),
            new Cosplay(R.drawable.girls3, R.drawable.girls3),
            new Cosplay(R.drawable.girls4, R.drawable.girls4),
            new Cosplay(R.drawable.girls5, R.drawable.girls5),
            new Cosplay(R.drawable.girls6, R.drawable.girls6)
    });
    /**
     * Static initialisers run in textual order, and cat_1 to cat_6 must already be built when this
     * array is filled. Index order here is the order an adapter given this array shows them.
     */
    public static final Category[] categories = new Category[]{cat_1, cat_2, cat_3,
            cat_4, cat_5, cat_6};

}
