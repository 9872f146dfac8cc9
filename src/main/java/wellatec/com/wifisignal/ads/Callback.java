package wellatec.com.wifisignal.ads;

public interface Callback {
    /**
     * Called with a result object and a code: 1 after a shown ad, else 0.
     */
    void callBack(Object object, int code);
}
