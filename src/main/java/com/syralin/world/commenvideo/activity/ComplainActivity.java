/*
 * Builds a report screen. It lists report types from the R.array.complain resource, lets the user
 * check one, takes optional free text, and posts all three as JSON. initView sets the title, reads
 * the reported item's title from the "title" intent extra, and attaches the keyboard listener, the
 * text watcher and the list. loadData then fills the list, and it relies on initView having
 * created the adapter. onItemClick keeps a single checked entry and stores its title in
 * selectedType, which onclick needs before submitReport can run. While the soft keyboard is open
 * the list is shrunk and hidden, and it is shown again when the keyboard closes.
 */
package com.syralin.world.commenvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.adapter.ComplainAdapter;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.bean.Base;
import com.syralin.world.commenvideo.bean.ComplainInfo;
import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.util.LogUtils;
import com.syralin.world.commenvideo.util.ScreenUtils;
import com.syralin.world.commenvideo.util.ToastUitl;
import com.syralin.world.commenvideo.util.ToolsUtils;
import com.syralin.world.commenvideo.widget.SoftKeyBoardListener;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 投诉
 *
 */
public class ComplainActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @Bind(R.id.title_bar)
    TitleBarView title_bar;
    @Bind(R.id.complain_recycleViMew)
    EasyRecyclerView complain_recycleViMew;
    @Bind(R.id.et_complain)
    EditText et_complain;
    /**
     * Title of the checked report type. It stays null until a row is clicked, and onclick will not
     * submit while it is empty.
     */
    private String selectedType;
    /**
     * Sent as "name". Null when the intent has no "title" extra.
     */
    private String reportTitle;
    private ComplainAdapter complainAdapter;
    /**
     * Backing list for the adapter, so its indices match the positions that onItemClick receives.
     */
    private List<ComplainInfo> complainInfos = new ArrayList<>();
    /**
     * Null until the first text change. org.json's put drops a key whose value is null, so an
     * untouched box sends no feedbackinfo.
     */
    private String feedbackText;//反馈内容
    /**
     * Replaced in loadData by the entries of the string array resource.
     */
    List<String> complainOptions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar.setText("Report");
        reportTitle = getIntent().getStringExtra("title");
        //设置监听
        SoftKeyBoardListener.attach(this, keyBoardListener);
        setupInputWatcher();
        setupRecyclerView();
    }

    /**
     * Creates the adapter that loadData fills. Rows are separated by a 1 dp SpaceDecoration with
     * padding turned off at the edges, at the start and around header and footer.
     */
    private void setupRecyclerView() {
        complainAdapter = new ComplainAdapter(mContext);
        complain_recycleViMew.setAdapterWithProgress(complainAdapter);
        complain_recycleViMew.setLayoutManager(new LinearLayoutManager(mContext));
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dp2px(mContext, 1f));
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(false);
        itemDecoration.setPaddingHeaderFooter(false);
        complain_recycleViMew.addItemDecoration(itemDecoration);
        complain_recycleViMew.setFocusable(false);
        complainAdapter.setOnItemClickListener(this);
    }

    /**
     * Makes one unchecked ComplainInfo per string in R.array.complain, keeping resource order,
     * then replaces the adapter's contents with complainInfos. Example: a three-entry array gives
     * three unchecked rows, and selectedType stays null until one is clicked.
     */
    @Override
    public void loadData() {
        super.loadData();
        complainOptions = Arrays.asList(getResources().getStringArray(R.array.complain));
        if (complainOptions != null && complainOptions.size() > 0) {
            for (int i = 0; i < complainOptions.size(); i++) {
                ComplainInfo complainInfo = new ComplainInfo();
                complainInfo.title = complainOptions.get(i);
                complainInfo.ischeck = false;
                complainInfos.add(complainInfo);
            }
        }
        complainAdapter.clear();
        complainAdapter.addAll(complainInfos);
        complainAdapter.notifyDataSetChanged();
    }

    /**
     * 监听输入框内容变化
     */
    private void setupInputWatcher() {
        // Only afterTextChanged does any work. It keeps the trimmed text, so the value sent is the
        // box's latest content without leading or trailing spaces.
        et_complain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //监听反馈输入内容变化
                feedbackText = editable.toString().trim();
            }
        });
    }

    /**
     * Bound to the submit button by the ViewBinder. Only the report type is required; the free
     * text is not checked here.
     */
    @OnClick(R.id.tv_submission)
    public void onclick(View view) {
        if (!ToolsUtils.isEmptyString(selectedType)) {
            submitReport();
        } else {
            ToastUitl.showToast("Please select the type of complaint");
        }
    }

    /**
     * 软键盘监听
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyBoardListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void onKeyboardShow(int height) {
            //键盘显示
            hideRecyclerView();
        }

        @Override
        public void onKeyboardHide(int height) {
            showRecyclerView();
        }
    };

    /**
     * Shared by hide and show. hideRecyclerView posts the delayed GONE on it, and showRecyclerView
     * clears it.
     */
    private final Handler hideHandler = new Handler();

    /**
     * Shrinks the list to 10% of its size about its centre over 500 ms, then after the same 500 ms
     * sets it GONE so it leaves the layout once the shrink has played.
     */
    private void hideRecyclerView() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        animationSet.setRepeatCount(0);
        complain_recycleViMew.startAnimation(scaleAnimation);
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                complain_recycleViMew.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Sets the list VISIBLE at once and grows it from 10% to full size about its centre over 500
     * ms.
     */
    private void showRecyclerView() {
        // A hide still pending (the keyboard went down within 500 ms) would undo this.
        hideHandler.removeCallbacksAndMessages(null);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        complain_recycleViMew.startAnimation(scaleAnimation);
        complain_recycleViMew.setVisibility(View.VISIBLE);
    }

    /**
     * Single choice: every other checked row is unchecked and only those rows are redrawn, then
     * the clicked row is checked and its title becomes selectedType. Clicking the row that is
     * already checked leaves it checked. Example: with row 1 checked, a click on row 3 clears row
     * 1, redraws rows 1 and 3, and sets selectedType to row 3's title.
     */
    @Override
    public void onItemClick(int position) {
        if (complainInfos != null && complainInfos.size() > 0) {
            for (int i = 0; i < complainInfos.size(); i++) {
                if (complainInfos.get(i).ischeck && i != position) {
                    complainInfos.get(i).ischeck = false;
                    complainAdapter.notifyItemChanged(i);
                }
            }
            complainInfos.get(position).ischeck = true;
            selectedType = complainInfos.get(position).title;
            complainAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 举报
     */
    private void submitReport() {
        // The JSON body carries name from the intent title, behaviour from the chosen type and
        // feedbackinfo from the text box.
        String url = HttpUrls.baseUrl + "api/sys/bdvideoApp/insertReporting";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", reportTitle);
            jsonObject.put("behaviour", selectedType);
            jsonObject.put("feedbackinfo", feedbackText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();
        // Sent as the raw request body with an explicit UTF-8 JSON content type, not as form
        // fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtils.log("视频详情数据：" + url + "?" + json);
        // The dialog opened here is closed in both onSuccess and onError.
        startProgressDialog();
        // Tagged with this activity, so OkGo can find and cancel the request by that tag.
        OkGo.post(url).requestBody(body).tag(this).execute(new StringCallback() {

            // Code "0" counts as success: the server message is shown and the screen closes. Any
            // other code shows the message and keeps the screen open. An empty or unparseable
            // reply makes base null or throws, and either way only a stack trace is printed.
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.log("视频详情数据：" + s);
                stopProgressDialog();
                Gson gson = new GsonBuilder().create();
                try {
                    Base base = gson.fromJson(s, Base.class);
                    if (base.code != null && "0".equals(base.code)) {
                        ToastUitl.showToast(base.msg);
                        finish();
                    } else {
                        ToastUitl.showToast(base.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request only closes the progress dialog. No message is shown and the screen
            // stays open.
            @Override
            public void onError(Call call, Response response, Exception e) {
                stopProgressDialog();
            }

        });
    }
}
