package fm.jiecao.jcvideoplayer_lib;

/**
 * EasyMessage's pair of a key with a listener (when registered) or a payload (when sent).
 */
class ListenerBean {
    String key;
    Object obj;
}
