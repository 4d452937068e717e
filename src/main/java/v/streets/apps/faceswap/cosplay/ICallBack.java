package v.streets.apps.faceswap.cosplay;

public interface ICallBack {
    /**
     * item is a Cosplay when it comes from CosplayAdapter and a Category when it comes from
     * CosplayCategoryAdapter, so check the type before casting.
     */
    void onComplete(Object item);
}
