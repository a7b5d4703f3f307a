/*
 * Shows one video's detail screen from the title, URL, id, thumbnail and category passed in the
 * launching intent. On setup it writes or updates a watch entry in the local database, switching
 * to the stored URL when a matching record is marked downloaded, then sets up the player and
 * reports a play. Each resume fetches the detail from the server, which fills the similar-videos
 * grid, the like count and the like state. Liking and downloading require the "isLogin"
 * preference; on API 23+ downloading first passes through a runtime permission request whose
 * success callback resumes it. A message listener, registered on resume and removed on pause,
 * hides the back and complain controls while the player's bottom bar is reported hidden.
 */
package com.syralin.world.commenvideo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okserver.download.DownloadService;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.adapter.VideoDetailAdapter;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.Base;
import com.syralin.world.commenvideo.bean.ThumbsData;
import com.syralin.world.commenvideo.bean.VideoDetailData;
import com.syralin.world.commenvideo.bean.VideoProgramInfo;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.db.DbFactory;
import com.syralin.world.commenvideo.db.DbOperator;
import com.syralin.world.commenvideo.util.DownManager;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.SPUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.util.ToolsUtils;
import com.syralin.world.commenvideo.widget.view.MySlipScrollView;

import fm.jiecao.jcvideoplayer_lib.EasyMessage;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.OnMessageListener;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @Bind(R.id.video_detail_player)
    JCVideoPlayerStandard video_detail_player;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_thumb)
    TextView tv_thumb;
    @Bind(R.id.similar_recycleView)
    EasyRecyclerView similar_recycleView;
    @Bind(R.id.sl)
    MySlipScrollView sl;
    @Bind(R.id.tv_back)
    TextView tv_back;
    @Bind(R.id.iv_complain)
    ImageView iv_complain;

    @Bind(R.id.adView)
    AdView adView;

    private String title;
    private String playUrl;
    private String videoId;
    private String email;
    /**
     * Current like state; set from server replies and drawn by updateThumbState.
     */
    private boolean thumbed = false;
    private VideoDetailAdapter similarAdapter;
    /**
     * Replaced by the server's rand list in showVideoDetail; onItemClick indexes into it, so it
     * must hold the same items as the adapter.
     */
    private List<VideoProgramInfo> similarList = new ArrayList<>();
    private String picUrl;
    private String categoryId;
    /**
     * Set by saveWatchRecord when a matching record has download type 1; startDownload then
     * refuses a second download.
     */
    private boolean downloaded = false;
    /**
     * Becomes true when any stored record matches this video, which stops saveWatchRecord from
     * inserting a duplicate.
     */
    private boolean hasRecord = false;
    /**
     * Stored as the look time of the watch record, so it has to be set before saveWatchRecord
     * runs.
     */
    private long startTime;
    /**
     * Driven by messageListener; updateControls turns it into visibility of the back and complain
     * controls.
     */
    private boolean bottomHidden = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_videodetail;
    }

    /**
     * Order matters here: initSimilarList creates the adapter that showVideoDetail later fills,
     * and startTime is taken just before saveWatchRecord writes it. The detail request itself is
     * sent from onResume, not from here.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        playUrl = intent.getStringExtra("url");
        videoId = intent.getStringExtra("id");
        picUrl = intent.getStringExtra("picUrl");
        categoryId = intent.getStringExtra("categoryId");
        LogUtils.log("从上个页面获取到的id:" + videoId);
        initSimilarList();
        updateThumbState();
        tv_title.setText(title);
        startTime = System.currentTimeMillis();
        saveWatchRecord();
        updateControls();

        //初始化广告
        MobileAds.initialize(this, mContext.getResources().getString(R.string.google_admod_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        //开始加载广告
        adView.loadAd(adRequest);

        // The ad starts hidden; onAdLoaded reveals it and onAdFailedToLoad hides it again, so an
        // empty ad never takes space.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Both controls always change together, following bottomHidden.
     */
    private void updateControls() {
        if(bottomHidden) {
            tv_back.setVisibility(View.GONE);
            iv_complain.setVisibility(View.GONE);
        } else {
            tv_back.setVisibility(View.VISIBLE);
            iv_complain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads every stored record and compares its program id with the normalized videoId, the same
     * form used when saving. A match sets hasRecord, then updates video type and look time. If the
     * match has download type 1, it also sets downloaded and makes the player use the URL saved
     * with that record. With no match, or with an empty list, a new record with download type 0 is
     * inserted. A failed read leaves the list empty, which also leads to an insert.
     */
    private void saveWatchRecord() {
        List<VideoRecordAndDownInfo> recordLists = new ArrayList<>();
        try {
            DbOperator operator = DbFactory.createOperator(mContext);
            recordLists = operator.getAllRecords();
            operator.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty list takes the else branch below and saves a fresh record, the same as
        // the no-match case.
        if(recordLists != null && recordLists.size() > 0) {
            for(int i = 0; i < recordLists.size(); i ++) {
                VideoRecordAndDownInfo mRecordInfo = recordLists.get(i);
                String id = mRecordInfo.getProgramId();
                if(id.equals(ToolsUtils.normalizeDigits(videoId))) {
                    hasRecord = true;
                    //已下载的  此时修改数据的URL字段
                    if(mRecordInfo.getVideoDownType() == 1) {
                        downloaded = true;
                        playUrl = mRecordInfo.getPlayUrl();

                        mRecordInfo.setVideoType(1);
                        mRecordInfo.setLookTime(startTime);
                        try {
                            DbOperator operator = DbFactory.createOperator(mContext);
                            operator.updateRecord(mRecordInfo);
                            operator.closeDatabase();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mRecordInfo.setVideoType(1);
                        mRecordInfo.setLookTime(startTime);
                        try {
                            DbOperator operator = DbFactory.createOperator(mContext);
                            operator.updateRecord(mRecordInfo);
                            operator.closeDatabase();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(!hasRecord) {
                VideoRecordAndDownInfo videoRecordAndDownInfo = new VideoRecordAndDownInfo();
                videoRecordAndDownInfo.setPlayUrl(playUrl);
                videoRecordAndDownInfo.setProgramId(ToolsUtils.normalizeDigits(videoId));
                videoRecordAndDownInfo.setIdentification(videoId);
                videoRecordAndDownInfo.setCategoryId(categoryId);
                videoRecordAndDownInfo.setLookTime(startTime);
                videoRecordAndDownInfo.setVideoType(1);
                videoRecordAndDownInfo.setVideoDownType(0);
                videoRecordAndDownInfo.setPicUrl(picUrl);
                videoRecordAndDownInfo.setTitle(title);
                try {
                    DbOperator operator = DbFactory.createOperator(mContext);
                    operator.saveRecord(videoRecordAndDownInfo);
                    operator.closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            VideoRecordAndDownInfo videoRecordAndDownInfo = new VideoRecordAndDownInfo();
            videoRecordAndDownInfo.setPlayUrl(playUrl);
            videoRecordAndDownInfo.setProgramId(ToolsUtils.normalizeDigits(videoId));
            videoRecordAndDownInfo.setIdentification(videoId);
            videoRecordAndDownInfo.setCategoryId(categoryId);
            videoRecordAndDownInfo.setLookTime(startTime);
            videoRecordAndDownInfo.setVideoType(1);
            videoRecordAndDownInfo.setVideoDownType(0);
            videoRecordAndDownInfo.setPicUrl(picUrl);
            videoRecordAndDownInfo.setTitle(title);
            try {
                DbOperator operator = DbFactory.createOperator(mContext);
                operator.saveRecord(videoRecordAndDownInfo);
                operator.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.log("播放地址：" + playUrl);
        // Player setup is posted to the view's queue, so it runs later and reads playUrl after the
        // record lookup above has possibly replaced it. The play-count report fires there, once
        // per initView.
        video_detail_player.post(new Runnable() {
            @Override
            public void run() {
                video_detail_player.setUp(playUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                ToolsUtils.loadImage(mContext, video_detail_player.thumbImageView, picUrl);
                reportPlayCount();
            }
        });
    }

    /**
     * The liked state uses the highlight color and ic_thumb2 as the top drawable; the default
     * state uses grey and ic_thumb.
     */
    private void updateThumbState() {
        if (thumbed) {
            tv_thumb.setTextColor(mContext.getResources().getColor(R.color.color_FF678E));
            tv_thumb.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_thumb2), null, null);
        } else {
            tv_thumb.setTextColor(mContext.getResources().getColor(R.color.color_5d5d5d));
            tv_thumb.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_thumb), null, null);
        }
    }

    /**
     * The detail request runs on every resume, so coming back from the login screen refreshes the
     * like state for the stored email. The email is read first because loadVideoDetail sends it
     * only when it is non-empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the buttons follow the bar again on return.
        EasyMessage.registerMessageListener("JCBottom", messageListener);
        if(adView != null) {
            adView.resume();
        }
        email = (String) SPUtils.getValue("email", "");
        LogUtils.log("emali:" + email);
        loadVideoDetail();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * Posts {"identification": videoId} as JSON. The reply is only parsed and logged, with no
     * error handler, so a failed report has no visible effect. The request is tagged with this
     * activity like the other calls.
     */
    private void reportPlayCount() {
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/updatePlaytimesByid";
        JSONObject object = new JSONObject();
        try {
            object.put("identification", videoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtils.log("播放视频：" + url + "?" + json);
        OkGo.post(url).requestBody(requestBody).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.log("播放视频：" + s);
                Gson gson = new GsonBuilder().create();
                try {
                    Base base = gson.fromJson(s, Base.class);
                    if (base.code != null && "0".equals(base.code)) {
                        LogUtils.log("播放次数接口调用成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends identification, categoryId and, when present, email. The progress dialog opened here
     * is closed in both onSuccess and onError. A reply with code "0" is rendered through
     * showVideoDetail; any other code shows the server's msg as a toast. Parse errors are only
     * printed, after the dialog is already closed.
     */
    private void loadVideoDetail() {
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/queryPlay";
        JSONObject object = new JSONObject();
        try {
            object.put("identification", videoId);
            object.put("categoryId", categoryId);
            if (!ToolsUtils.isEmptyString(email)) {
                object.put("email", this.email);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtils.log("视频详情数据：" + url + "?" + json);
        startProgressDialog();
        OkGo.post(url).requestBody(requestBody).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.log("视频详情数据：" + s);
                stopProgressDialog();
                Gson gson = new GsonBuilder().create();
                try {
                    VideoDetailData videoDetailData = gson.fromJson(s, VideoDetailData.class);
                    if (videoDetailData.code != null && "0".equals(videoDetailData.code)) {
                        showVideoDetail(videoDetailData.data);
                    } else {
                        ToastUitl.showToast(videoDetailData.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                stopProgressDialog();
            }
        });
    }

    /**
     * Any nonzero result counts as liked; for example result 0 gives the grey icon and result 1
     * the highlighted one. The like count text comes from data.clicks. The adapter is cleared
     * before refilling so repeated resumes do not duplicate items, and the scroll view returns to
     * the top.
     */
    private void showVideoDetail(VideoDetailData.VideoDetailBean bean) {
        similarList = bean.rand;
        LogUtils.log("" + similarList.size());
        if (bean.result == 0) {
            thumbed = false;
        } else {
            thumbed = true;
        }
        updateThumbState();
        tv_thumb.setText("" + bean.data.clicks);
        similarAdapter.clear();
        similarAdapter.addAll(similarList);
        similarAdapter.notifyDataSetChanged();
        sl.smoothScrollTo(0, 0);
    }

    /**
     * Shared by every listener the binder attaches; a tap on the player itself only logs.
     */
    @OnClick({R.id.tv_back, R.id.video_detail_player, R.id.tv_down, R.id.tv_thumb, R.id.iv_complain})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_down:
                // API 23 and above need runtime permissions. There the download continues from
                // onDownloadPermissionsGranted() once they are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestDownloadPermission(); //获取授权
                } else {//6.0以下不需要动态授权
                    downloadIfLoggedIn();
                }
                break;
            case R.id.iv_complain:
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                startActivity(ComplainActivity.class, bundle);
                break;
            case R.id.tv_thumb:
                // Liking needs the stored login flag; without it the login screen opens and
                // onResume refreshes the state on return.
                boolean isLogin = (boolean) SPUtils.getValue("isLogin", false);
                if (isLogin) {
                    submitThumb();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.video_detail_player:
                LogUtils.log("点击播放屏幕");
                break;
        }
    }

    /**
     * Reached from three paths: a tap below API 23, granted permissions, and an onActivityResult
     * success. All of them go through the same login check.
     */
    private void downloadIfLoggedIn() {
        boolean isLogin = (boolean) SPUtils.getValue("isLogin", false);
        if(isLogin) {//已经登录
            startDownload();
        } else {//未登录  跳转到登录界面
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Builds a record with download type 1 and hands it to the download dialog. DownManager.init
     * runs before the download service is queried. An existing download entry keyed by the same
     * play URL shows "downloading" instead of a second dialog, and a video already marked
     * downloaded only shows a toast.
     */
    private void startDownload() {
        if (!downloaded) {
            VideoRecordAndDownInfo videoRecordAndDownInfo = new VideoRecordAndDownInfo();
            videoRecordAndDownInfo.setPlayUrl(playUrl);
            videoRecordAndDownInfo.setProgramId(ToolsUtils.normalizeDigits(videoId));
            videoRecordAndDownInfo.setIdentification(videoId);
            videoRecordAndDownInfo.setCategoryId(categoryId);
            videoRecordAndDownInfo.setVideoType(1);
            videoRecordAndDownInfo.setVideoDownType(1);
            videoRecordAndDownInfo.setPicUrl(picUrl);
            videoRecordAndDownInfo.setTitle(title);

            DownManager.init();
            if (DownloadService.getDownloadManager().getDownloadInfo(videoRecordAndDownInfo.getPlayUrl()) != null) {
                ToastUitl.showToast("This video is downloading");
            } else {
                DownManager.getInstance().showDownloadDialog(mActivity, videoRecordAndDownInfo);
            }
        } else {
            ToastUitl.showToast("This video is downloaded");
        }
    }

    /**
     * Two-column grid with 5 dp spacing on the edges, start side and header/footer. Item taps go
     * to onItemClick.
     */
    private void initSimilarList() {
        similarAdapter = new VideoDetailAdapter(mContext);
        similar_recycleView.setAdapterWithProgress(similarAdapter);
        similar_recycleView.setLayoutManager(new GridLayoutManager(mContext, 2));
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dpToPx(mContext, 5.0F));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(true);
        similar_recycleView.addItemDecoration(itemDecoration);//添加分割线
        similarAdapter.setOnItemClickListener(this);
    }

    /**
     * Sends the video id and the stored email. The reply's result sets the like state, nonzero
     * meaning liked, and cishu becomes the count text. A non-zero code shows msg instead. The
     * dialog is closed on both success and error.
     */
    private void submitThumb() {
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/selectIsClicksByIdOrEmail";
        JSONObject object = new JSONObject();
        try {
            object.put("identification", videoId);
            object.put("email", email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtils.log("点赞数据：" + url + "?" + json);
        startProgressDialog();
        OkGo.post(url).requestBody(requestBody).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.log("点赞数据：" + s);
                stopProgressDialog();
                Gson gson = new GsonBuilder().create();
                try {
                    ThumbsData thumbsData = gson.fromJson(s, ThumbsData.class);
                    if (thumbsData.code != null && "0".equals(thumbsData.code)) {
                        int result = thumbsData.result;
                        tv_thumb.setText("" + thumbsData.cishu);
                        if (result == 0) {
                            thumbed = false;
                        } else {
                            thumbed = true;
                        }
                        updateThumbState();
                    } else {
                        ToastUitl.showToast(thumbsData.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                stopProgressDialog();
            }
        });
    }

    /**
     * The ad is paused before super.onPause. All players are released so playback stops when the
     * screen leaves the foreground. Removing the listener stops bar messages from reaching a
     * paused screen.
     */
    @Override
    protected void onPause() {
        if(adView != null) {
            adView.pause();
        }
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        EasyMessage.unregisterMessageListener(messageListener);
    }

    /**
     * position indexes similarList, which showVideoDetail set to the same list it gave the
     * adapter. The new detail screen replaces this one through finish, so similar videos do not
     * stack up.
     */
    @Override
    public void onItemClick(int position) {
        VideoProgramInfo info = similarList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("title", info.videotitle);
        bundle.putString("url", info.videosourceuri);
        bundle.putString("id", info.identification);
        bundle.putString("picUrl", info.thumbnail);
        bundle.putString("categoryId", info.categoryId);
        startActivity(VideoDetailActivity.class, bundle);
        finish();
    }

    private void requestDownloadPermission() {
        // Request code 100 must match @PermissionSuccess on onDownloadPermissionsGranted(), or the
        // download never continues.
        PermissionGen.with(mActivity)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.GET_TASKS)
                .request();
    }

    /**
     * 通过注解的方式返回权限结果
     */
    @PermissionSuccess(requestCode = 100)
    public void onDownloadPermissionsGranted() {
        LogUtils.logDebug("CommenVideo", "PermissionSuccess：");
        downloadIfLoggedIn();
    }

    /**
     * Hands the result to PermissionGen, which calls the method annotated with the matching
     * request code when the permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only request code 1024 with a non-null action is handled. RESULT_OK with action
     * "SEND_MESSAGE_SUCCESS", compared ignoring case, resumes the download flow. Cancellation and
     * other results do nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1024 && data != null && data.getAction() != null) {
            switch (resultCode) {
                case RESULT_OK:
                    if(data.getAction().equalsIgnoreCase("SEND_MESSAGE_SUCCESS")) {
                        downloadIfLoggedIn();
                    }
                    break;
                case RESULT_CANCELED:
                    break;
            }

        }
    }

    /**
     * The message object is cast to boolean, with true meaning the bar is shown. For example,
     * false sets bottomHidden to true and hides both back and complain. A non-boolean payload
     * would fail the cast.
     */
    public OnMessageListener messageListener = new OnMessageListener() {
        @Override
        public void onMessage(Object obj) {
            bottomHidden = !((boolean) obj);
            updateControls();
        }
    };

    /**
     * The ad view is destroyed before super.onDestroy, mirroring the pause and resume calls above.
     */
    @Override
    protected void onDestroy() {
        if(adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
