/*
 * A confirmation dialog that shows a video's title. On confirm it hands the VideoRecordAndDownInfo
 * to the DownManager singleton to start downloading, then closes. The cancel button only closes
 * it.
 */
package com.syralin.world.commenvideo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.util.DownManager;

public class DownLoadDialog extends Dialog implements View.OnClickListener {
   private VideoRecordAndDownInfo videoInfo;

   /**
    * The info is held by reference and read twice: once when the content view is built and again
    * when the download is confirmed.
    */
   public DownLoadDialog(Context context, VideoRecordAndDownInfo videoInfo) {
      super(context);
      this.videoInfo = videoInfo;
   }

   /**
    * videoInfo must be non-null before the dialog is first shown, because its title is read here.
    * The cancel button dismisses the dialog; the download button starts the download (onClick).
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.download_layout);
      TextView title = findViewById(R.id.tv_title);
      TextView tv_down = findViewById(R.id.tv_down);
      TextView tv_cancel = findViewById(R.id.tv_cancel);
      title.setText(videoInfo.getTitle());
      tv_down.setOnClickListener(this);
      tv_cancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            DownLoadDialog.this.dismiss();
         }
      });


   }

   @Override
   public void onClick(View view) {
      // Only tv_down is wired to this handler, so any click here means confirm. The download is
      // requested before the dialog closes.
      DownManager.getInstance().startDownload(videoInfo);
      dismiss();
   }

   public interface DownLoadDialogListener {

   }
}
