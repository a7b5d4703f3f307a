/*
 * A string-keyed message bus: listeners are kept under a key in a static list, and sendMessage
 * posts the key and payload through a static Handler. Matching listeners therefore run later, on
 * that Handler's thread, not inside the sender's call. The Handler is built when the class first
 * loads and takes that thread's Looper, so the class must first be touched on a Looper thread.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EasyMessage {
    private static MHandler mHandler=new MHandler();
    private static List<ListenerBean> list=new ArrayList<>();
    private EasyMessage(){

    }

    public static void sendMessage(String key,Object obj){
        // An empty key or a null payload drops the message without notifying anyone.
        if (key.equals("") || obj == null){
            return;
        }
        Message message=new Message();
        ListenerBean lbean=new ListenerBean();
        lbean.key=key;
        lbean.obj=obj;
        message.obj=lbean;
        mHandler.sendMessage(message);
    }

    public static void registerMessageListener(String key,OnMessageListener listener){
        add(key,listener);
    }

    public static void unregisterMessageListener(OnMessageListener listener){
        remove(listener);
    }

    private static void add(String key,OnMessageListener obj){
        if (obj == null|| key.equals("")){
            return;
        }
        ListenerBean iinfo=new ListenerBean();
        iinfo.key=key;
        iinfo.obj=obj;
        list.add(iinfo);
    }

    private static void remove(OnMessageListener listener){
        if (listener==null){
            return;
        }
        // Only the first entry whose listener equals the argument is removed. A listener added
        // twice, or under two keys, needs one call per entry.
        for (ListenerBean i:list){
            if (i.obj.equals(listener)){
                list.remove(i);
                return;
            }
        }
    }



    private static class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ListenerBean iinfo= (ListenerBean) msg.obj;
            // Every listener under the matching key is called, in registration order. The loop runs
            // over a copy, so a listener may register or unregister from onMessage.
            for (ListenerBean i:new ArrayList<>(list)){
                if (i.key.equals(iinfo.key)){
                    OnMessageListener listener= (OnMessageListener) i.obj;
                    listener.onMessage(iinfo.obj);
                }
            }
        }
    }
}
