package com.syralin.world.commenvideo.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;

public class DownLoadDialog extends Dialog implements View.OnClickListener {
   private VideoRecordAndDownInfo videoInfo;

   protected DownLoadDialog() {
      super(null);
   }

   /**
    * videoInfo must be non-null before the dialog is first shown, because its title is read here.
    * Only the cancel button gets a listener, and it dismisses the dialog.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.download_layout);
      TextView title = (TextView) findViewById(R.id.tv_title);
      TextView tv_down = (TextView) findViewById(R.id.tv_down);
      TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
      title.setText(videoInfo.getTitle());
      tv_cancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            DownLoadDialog.this.dismiss();
         }
      });


   }

   @Override
   public void onClick(View view) {

   }

   public interface DownLoadDialogListener {

   }
}
