package wellatec.com.wifisignal.ads;

public interface Callback {
    /**
     * Called with a result object and the int sipID supplied alongside it.
     */
    void callBack(Object object, int sipID);
}
