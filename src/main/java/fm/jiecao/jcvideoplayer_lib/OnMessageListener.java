package fm.jiecao.jcvideoplayer_lib;

/**
 * Receives what EasyMessage sends under the key it was registered with.
 */
public interface OnMessageListener {
    void onMessage(Object obj);
}
