/*
 * Shows one game's detail screen, keyed by the "gid" intent extra: a five-tab pager of fragments,
 * a header filled from a GameDetail network fetch, and a single action button that either books an
 * appointment or drives an OkDownload task. onCreate builds the views and calls initData, whose
 * response stores mGameDetail; the download button, share icon and QQ group row all read that
 * field and do nothing while it is still null. The button label in mTextViewDownload doubles as
 * state: updateUIDownload and updateProgress write it, and onClickDownload reads it back to choose
 * pause, open, resume, install or a fresh download. GameDownloadListener feeds live task progress
 * back into the same label and bar.
 */
package com.ralnotec.gamebox.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.domain.ApkModel;
import com.ralnotec.gamebox.domain.ApponintResult;
import com.ralnotec.gamebox.domain.GameDetail;
import com.ralnotec.gamebox.domain.NewDownloadBean;
import com.ralnotec.gamebox.fragment.CommentsFragment;
import com.ralnotec.gamebox.fragment.GameDetailsNewServerFragment;
import com.ralnotec.gamebox.fragment.GameDetialGiftFragment;
import com.ralnotec.gamebox.fragment.GameDetialsMessageFragment;
import com.ralnotec.gamebox.fragment.JianjieFragment;
import com.ralnotec.gamebox.network.HttpUrl;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.util.APPUtil;
import com.ralnotec.gamebox.util.LogUtils;
import com.ralnotec.gamebox.util.MyApplication;
import com.ralnotec.gamebox.util.Util;
import com.ralnotec.gamebox.view.InvateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.Request;

/**
 * The activity is its own View.OnClickListener, so one onClick switch on view id handles the tabs,
 * the three-part action button and the toolbar icons.
 */
public class AppointmentDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read once from the "gid" extra in onCreate; it is passed to every fragment and is also the
     * OkDownload task tag, so getTask(gid) finds this game's download in every method below.
     */
    private String gid;
    private View navigation;
    private ViewPager viewPager;
    private int tv1Left;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private View v_slider1;
    private View v_slider2;
    private View v_slider3;
    private View v_slider4;
    private View v_slider5;
    /**
     * List order is fixed: index 0 to 4 pairs with tv1 to tv5 and v_slider1 to v_slider5, the same
     * positions resetImgs and onClick use.
     */
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    /**
     * Null until initData's response arrives; an error response leaves it null for the life of the
     * screen.
     */
    private GameDetail mGameDetail;

    private TextView navigation_title;
    private Context context;
    /**
     * The pic1 URL of the game; used as the share image URL and again in doShare to build the
     * shared bitmap.
     */
    private String imgl;
    private SimpleDraweeView simpleDraweeView;
    private String gamename = null;
    private RelativeLayout mLayoutDownload;
    private TextView mTextViewDownload;
    /**
     * Its max is 10000, so progress values are fractions scaled by 10000.
     */
    private ProgressBar mProgressDownload;
    private TextView mTextDetail_severtime;
    private TextView mQQGrounp;
    private LinearLayout ll_2;
    private ImageView imageView;
    private ImageView iv_write;
    private ImageView gamedetail_bakcground;
    private ImageView gamedetail_iv_share;
    private ImageView gamedetail_iv_download;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        // Stored before initView, because initView calls initData, whose callbacks use this field
        // for Glide and toasts.
        this.context = this;
        gid = getIntent().getStringExtra("gid");
        initView();
        APPUtil.settoolbar(getWindow(), AppointmentDetailsActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume mGameDetail is usually still null, so this returns at once and the
        // fetch response makes the first call. On later resumes it picks up downloads that moved
        // on while another screen was in front.
        updateUIDownload();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.game_detail_toolbar);
        setSupportActionBar(toolbar);
        mLayoutDownload = (RelativeLayout) findViewById(R.id.layout_download);
        // The layout, the bar and the text all share this listener, so onClick treats the three
        // views as one download button.
        mLayoutDownload.setOnClickListener(this);
        mProgressDownload = (ProgressBar) findViewById(R.id.progress_download);
        // With max 10000, a fraction of 0.4567 becomes 4567, so the bar moves in steps of 0.01%.
        mProgressDownload.setMax(10000);
        mProgressDownload.setOnClickListener(this);
        mTextViewDownload = (TextView) findViewById(R.id.text_download);
        mTextViewDownload.setOnClickListener(this);
        mTextDetail_severtime = (TextView) findViewById(R.id.detail_severtime);
        mQQGrounp = (TextView) findViewById(R.id.tv_gamedetail_customerqqgroup);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_2.setOnClickListener(this);
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.game_details_iv);
        imageView = (ImageView) findViewById(R.id.tv_back);
        iv_write = (ImageView) findViewById(R.id.gamedetail_iv_comment);
        iv_write.setOnClickListener(this);
        gamedetail_bakcground = (ImageView) findViewById(R.id.game_detail_background);
        imageView.setOnClickListener(this);
        gamedetail_iv_share = (ImageView) findViewById(R.id.gamedetail_iv_share);
        gamedetail_iv_share.setOnClickListener(this);
        gamedetail_iv_download = (ImageView) findViewById(R.id.gamedetail_iv_download);
        gamedetail_iv_download.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp_game_details);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        tv4 = (TextView) findViewById(R.id.tv_4);
        tv5 = (TextView) findViewById(R.id.tv_5);

        v_slider1 = findViewById(R.id.v_slider_1);
        v_slider2 = findViewById(R.id.v_slider_2);
        v_slider3 = findViewById(R.id.v_slider_3);
        v_slider4 = findViewById(R.id.v_slider_4);
        v_slider5 = findViewById(R.id.v_slider_5);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        // tv1 has no position until it has been laid out, so its left edge is read in a one-shot
        // layout listener. The listener then removes itself so it does not run on every later
        // layout pass.
        tv1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv1Left = tv1.getLeft();
                tv1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mFragments = new ArrayList<>();
        // All five fragments are built up front with the same gid.
        mFragments.add(JianjieFragment.getInstance(gid));
        mFragments.add(GameDetailsNewServerFragment.getInstance(gid));
        mFragments.add(GameDetialGiftFragment.getInstance(gid));
        mFragments.add(GameDetialsMessageFragment.getInstance(gid));
        mFragments.add(CommentsFragment.getInstance(gid));

        // getItem hands back the prebuilt instances instead of creating new ones.
        // FragmentPagerAdapter keeps fragments it has already attached, so getItem is only asked
        // once per position.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return mFragments.get(position);
            }

            @Override
            public int getCount() {

                return mFragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Logs every time a page is attached or reattached, including the ones super
                // serves from the fragment manager.
                LogUtils.e("实例化fragment" + position);
                return super.instantiateItem(container, position);
            }
        };
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        // Only onPageSelected matters here: it keeps the tab highlight in step when the user
        // swipes rather than taps a tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                resetImgs(position);
            }
        });
        navigation = findViewById(R.id.view_navigation);
        // 255 makes the navigation bar background fully opaque.
        navigation.getBackground().setAlpha(255);
        // Highlights the first tab straight away, before any data has arrived.
        resetImgs(viewPager.getCurrentItem());
        initData();


    }

    private void initData() {
        // onError is empty, so a failed fetch leaves the header blank and mGameDetail null. Every
        // action that needs the detail then returns without doing anything.
        NetWork.getInstance().getGameDetailsUrl(gid, MyApplication.imei, MyApplication.phoneType, new OkHttpClientManager.ResultCallback<GameDetail>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(GameDetail response) {
                if (response == null) {
                    return;
                }
                mGameDetail = response;

                navigation_title.setText(mGameDetail.getC().getGamename());
                mTextDetail_severtime.setText("首区开服时间：" + response.getC().getServertime());
                mQQGrounp.setText("点击加入" + mGameDetail.getC().getGamename() + "玩家群:" + mGameDetail.getC().getQq());

                gamename = response.getC().getGamename();
                simpleDraweeView.setImageURI(mGameDetail.getC().getPic1());
                imgl = mGameDetail.getC().getPic1();
                // Glide blurs the picture with radius 25 and then center-crops it into the
                // background. Any exception from parsing or loading is swallowed, so
                // updateUIDownload below still runs.
                try {
                    Glide.with(context).load(Uri.parse(mGameDetail.getC().getPic1()))
                            .bitmapTransform(new BlurTransformation(context, 25), new CenterCrop(context))
                            .into(gamedetail_bakcground);
                } catch (Exception e) {
                }
                // This is the first call that finds mGameDetail set, so it is what first puts the
                // right label on the action button.
                updateUIDownload();
            }
        });

    }

    /**
     * Gives tab `position` (0 to 4) the colorPrimary text and a visible slider, and turns the
     * other four black with hidden sliders. The cases are written out in full, so the order of
     * cases does not matter; a position outside 0 to 4 changes nothing.
     */
    private void resetImgs(int position) {
        switch (position) {
            case 0:
                tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv2.setTextColor(Color.parseColor("#000000"));
                tv3.setTextColor(Color.parseColor("#000000"));
                tv4.setTextColor(Color.parseColor("#000000"));
                tv5.setTextColor(Color.parseColor("#000000"));
                v_slider1.setVisibility(View.VISIBLE);
                v_slider2.setVisibility(View.INVISIBLE);
                v_slider3.setVisibility(View.INVISIBLE);
                v_slider4.setVisibility(View.INVISIBLE);
                v_slider5.setVisibility(View.INVISIBLE);

                break;
            case 1:
                tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv1.setTextColor(Color.parseColor("#000000"));
                tv3.setTextColor(Color.parseColor("#000000"));
                tv4.setTextColor(Color.parseColor("#000000"));
                tv5.setTextColor(Color.parseColor("#000000"));
                v_slider1.setVisibility(View.INVISIBLE);
                v_slider2.setVisibility(View.VISIBLE);
                v_slider3.setVisibility(View.INVISIBLE);
                    v_slider4.setVisibility(View.INVISIBLE);
                v_slider5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tv4.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv2.setTextColor(Color.parseColor("#000000"));
                tv3.setTextColor(Color.parseColor("#000000"));
                tv1.setTextColor(Color.parseColor("#000000"));
                tv5.setTextColor(Color.parseColor("#000000"));
                v_slider1.setVisibility(View.INVISIBLE);
                v_slider2.setVisibility(View.INVISIBLE);
                v_slider3.setVisibility(View.INVISIBLE);
                v_slider5.setVisibility(View.INVISIBLE);
                v_slider4.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv3.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv2.setTextColor(Color.parseColor("#000000"));
                    tv1.setTextColor(Color.parseColor("#000000"));
                tv4.setTextColor(Color.parseColor("#000000"));
                tv5.setTextColor(Color.parseColor("#000000"));
                v_slider1.setVisibility(View.INVISIBLE);
                v_slider2.setVisibility(View.INVISIBLE);
                v_slider3.setVisibility(View.VISIBLE);
                v_slider4.setVisibility(View.INVISIBLE);
                v_slider5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tv5.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv2.setTextColor(Color.parseColor("#000000"));
                tv3.setTextColor(Color.parseColor("#000000"));
                tv4.setTextColor(Color.parseColor("#000000"));
                tv1.setTextColor(Color.parseColor("#000000"));
                v_slider1.setVisibility(View.INVISIBLE);
                v_slider2.setVisibility(View.INVISIBLE);
                v_slider3.setVisibility(View.INVISIBLE);
                v_slider4.setVisibility(View.INVISIBLE);
                v_slider5.setVisibility(View.VISIBLE);
                break;
        }

    }


    /**
     * Tab ids map to page indexes 0 to 4. The other ids are the download button, back, write
     * comment, share, the download manager icon and the QQ group row.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                // The highlight is set at once, before the page change; onPageSelected then
                // applies the same highlight again.
                resetImgs(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_2:
                resetImgs(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_3:
                resetImgs(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_4:
                resetImgs(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_5:
                resetImgs(4);
                viewPager.setCurrentItem(4);
                break;
            case R.id.layout_download:
            case R.id.progress_download:
            case R.id.text_download:
                // Download and appointment both require a login; otherwise the user is sent to
                // LoginActivity and nothing is started.
                if (MyApplication.isLogined) {
                    onClickDownload();
                } else {
                    LoginActivity.startSelf(context);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.gamedetail_iv_comment:
                if (MyApplication.isLogined) {
                    Intent intent = new Intent(this, WriteCommentsActivity.class);
                    intent.putExtra("gid", gid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.gamedetail_iv_share:
                if (MyApplication.isLogined) {
                    // The dialog is shown first and its window is adjusted afterwards, to sit at
                    // the bottom with zero padding.
                    final InvateDialog invateDialog = new InvateDialog(context, R.style.style_dialog);
                    invateDialog.show();
                    Window window = invateDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.BottomDialog_Animation);    //添加动画
                    window.getDecorView().setPadding(0, 0, 0, 0);

                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    // One ShareParams object is built per tap and shared by all four platform
                    // callbacks; doShare adds the image data to it just before sending.
                    final ShareParams shareParams = new ShareParams();
                    shareParams.setTitle(gamename);
                    shareParams.setText("我在" + gamename + "遭到攻击，请求支援！");
                    shareParams.setShareType(3);
                    // The shared link carries the current user's MyApplication.id as the uid
                    // parameter.
                    shareParams.setUrl(HttpUrl.URL_RELEASE + "welcome/index?uid=" + MyApplication.id);
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.wancms_no_records);
                    shareParams.setImageUrl(imgl);
                    invateDialog.setClicklistener(new InvateDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            invateDialog.dismiss();

                        }

                        @Override
                        public void doQQShare() {
                            doShare(QQ.Name, shareParams);
                            invateDialog.dismiss();
                        }

                        @Override
                        public void doWechatShare() {
                            doShare(Wechat.Name, shareParams);
                            invateDialog.dismiss();

                        }

                        @Override
                        public void doQQZoneShare() {
                            doShare(QZone.Name, shareParams);
                            invateDialog.dismiss();
                        }

                        @Override
                        public void doWechatZonehare() {
                            doShare(WechatMoments.Name, shareParams);
                            invateDialog.dismiss();
                        }
                    });
                } else {
                    Util.skip(AppointmentDetailsActivity.this, LoginActivity.class);
                }
                break;
            case R.id.gamedetail_iv_download:
                startActivity(new Intent(AppointmentDetailsActivity.this, GameDownloadActivity.class));
                break;
            case R.id.ll_2:
                // Needs both the loaded detail and a qunkeyan key. joinQQGroup is given qunkeyan,
                // and the toast is driven by the separate qq field.
                if (mGameDetail == null || mGameDetail.getC().getQunkeyan() == null) {
                    return;
                }
                if (mGameDetail.getC().getQq().equals("")) {
                    Toast.makeText(context, "该游戏还未建立交流群", Toast.LENGTH_SHORT).show();
                }
                joinQQGroup(mGameDetail.getC().getQunkeyan());
                break;
        }
    }

    /**
     * Runs on a new thread for each share, because turning imgl into a bitmap with
     * Util.netPicToBmp uses that URL. It writes the image into the ShareParams and then hands it
     * to JShareInterface for the platform `name`. The callbacks only log, apart from a success
     * toast.
     */
    private void doShare(final String name, final ShareParams shareParams) {
        new Thread(new Runnable() {
            public void run() {
                shareParams.setImageData(Util.netPicToBmp(imgl));
                JShareInterface.share(name, shareParams, new PlatActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                        LogUtils.e("分享成功");
                        Util.toast(context, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int action, int code, Throwable error) {
                        LogUtils.e("分享错误");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        LogUtils.e("分享取消");
                    }
                });
            }
        }).start();
    }

    /**
     * getTtttt() equal to 1 selects download mode; any other value selects appointment mode. In
     * download mode an existing task restores its label and bar. A task that is still loading also
     * gets a fresh listener, so live progress reaches this screen again. With no task, the bar is
     * full and the label is "下载".
     */
    private void updateUIDownload() {
        if (mGameDetail == null) {
            return;
        }
        int released = mGameDetail.getC().getTtttt();
        if (released == 1) {
            DownloadTask task = OkDownload.getInstance().getTask(gid);
            if (task != null) {
                updateProgress(task.progress);
                if (task.progress.status == Progress.LOADING) {
                    task.register(new GameDownloadListener(gid));
                }
            } else {
                mProgressDownload.setProgress(10000);
                mTextViewDownload.setText("下载");
            }
        } else {
            // In appointment mode a subscribe value of 1 or 2 marks the game as booked and empties
            // the bar. Other values leave whatever label the layout set.
            int subscribe = mGameDetail.getC().getSubscribe();
            if (subscribe == 1||subscribe == 2) {
                mTextViewDownload.setText("已预约");
                mProgressDownload.setClickable(false);
                mProgressDownload.setProgress(0);
            }
        }
    }

    /**
     * Turns a task's Progress into the bar and the label, the same labels onClickDownload later
     * matches. For example, fraction 0.4567 while LOADING gives bar 4567 and label "已下载45.67%".
     */
    private void updateProgress(Progress progress) {
        // extra1 holds the ApkModel that startDownload attached; it is only read in the FINISH
        // case, for its package name.
        ApkModel apk = (ApkModel) progress.extra1;
        mProgressDownload.setProgress((int) (progress.fraction * 10000));
        switch (progress.status) {
            case Progress.WAITING:
                mTextViewDownload.setText("等待");
                break;
            case Progress.PAUSE:
            case Progress.ERROR:
            case Progress.NONE:
                mTextViewDownload.setText("继续下载");
                break;
            case Progress.LOADING:
                mTextViewDownload.setText(String.format("已下载%.2f%%", progress.fraction * 100));
                break;
            // A finished task shows "打开" if the package is installed, or "安装" if the file is still
            // on disk. Otherwise the task is removed and the label goes back to "下载", so the next
            // tap starts a fresh download.
            case Progress.FINISH:
                if (APPUtil.isAPPInstalled(this, apk.packagename)) {
                    mTextViewDownload.setText("打开");
                } else if (APPUtil.isApkFileExit(progress.filePath)) {
                    mTextViewDownload.setText("安装");
                } else {
                    OkDownload.getInstance().removeTask(gid);
                    mTextViewDownload.setText("下载");
                }
                break;
        }
    }


    /**
     * Returns if the detail has not loaded. In appointment mode it books the game, and only a
     * status of 1 or 2 in the reply changes the button. In download mode it picks the action from
     * the current label text.
     */
    private void onClickDownload() {
        if (mGameDetail == null) {
            return;
        }
        int released = mGameDetail.getC().getTtttt();
        if (released != 1) {
            // The request sends the phone type, the agent id and the game id; network errors are
            // ignored and the button keeps its label.
            NetWork.getInstance().setAppointmentUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                    mGameDetail.getC().getId(), new OkHttpClientManager.ResultCallback<ApponintResult>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }
                        @Override
                        public void onResponse(ApponintResult response) {
                            if (response == null) {
                                return;
                            }
                            int status = response.getStatus();
                            if (status == 1 || status == 2) {
                                mTextViewDownload.setText("已预约");
                                mProgressDownload.setClickable(false);
                                mProgressDownload.setProgress(0);
                            }
                        }
                    });

        } else {
            // The label is the only download state read here. Its text must match, character for
            // character, what updateProgress and updateUIDownload wrote, so renaming a label
            // breaks this dispatch.
            String status = mTextViewDownload.getText().toString();
            if (status.contains("已下载") || status.equals("等待")) {
                // Pauses while loading or waiting. That label then also reaches
                // doNeedPermissionAction, where it matches no case, so pausing is the only effect;
                // the same holds for "打开".
                OkDownload.getInstance().getTask(gid).pause();
            } else if (status.equals("打开")) {
                try {
                    APPUtil.openOtherApp(this, mGameDetail.getC().getApkname());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the write permission is checked, but the request asks for both read and write.
            // The action runs from onFinish once the request completes; if the user closes the
            // request, a toast is shown and nothing else happens.
            if (!HiPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取存储卡", R.drawable.permission_ic_storage));
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写存储卡", R.drawable.permission_ic_storage));
                HiPermission.create(context.getApplicationContext()).permissions(permissionItems).checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Util.toast(context, "用户关闭权限申请");
                    }

                    @Override
                    public void onFinish() {
                        doNeedPermissionAction(status);
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
            } else {
                doNeedPermissionAction(status);
            }

        }
    }

    /**
     * Accepts only three labels. "下载" starts a new download, "继续下载" re-registers a listener and
     * restarts the stored task, and "安装" installs from the task's saved file path. The last two
     * only appear after updateProgress has run on an existing task, so the task lookups expect
     * one.
     */
    private void doNeedPermissionAction(String status) {
        if (status.equals("下载")) {
            startDownload();
        } else if (status.equals("继续下载")) {
            OkDownload.getInstance().getTask(gid).register(new GameDownloadListener(gid)).start();
        } else if (status.equals("安装")) {
            DownloadTask task = OkDownload.getInstance().getTask(gid);
            APPUtil.installApk(AppointmentDetailsActivity.this, new File(task.progress.filePath));
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Asks the server for a download URL for the game id and agent id. A negative code in A
        // means B holds an error message, which is shown as a toast; otherwise B is the URL.
        if (mGameDetail == null) {
            return;
        }
        NetWork.getInstance().requestDownLoadUriNew(mGameDetail.getC().getId(), APPUtil.getAgentId(context),
                new OkHttpClientManager.ResultCallback<NewDownloadBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.e("---------------DownLoadError-----------------");
                    }

                    @Override
                    public void onResponse(NewDownloadBean response) {
                        if (response == null) {
                            return;
                        }
                        int code = Integer.parseInt(response.getA());
                        if (code < 0) {
                            Toast.makeText(context, response.getB(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            String url = response.getB();
                            if (url != null) {
                                // The ApkModel travels with the task as extra1, so updateProgress
                                // can later check whether its package is installed.
                                ApkModel apk = new ApkModel();
                                apk.id = mGameDetail.getC().getId();
                                apk.name = mGameDetail.getC().getGamename();
                                apk.packagename = mGameDetail.getC().getApkname();
                                apk.iconUrl = mGameDetail.getC().getPic1();
                                apk.url = url;
                                GetRequest<File> request = OkGo.get(apk.url);
                                // The task is keyed by gid and saved, so later getTask(gid)
                                // lookups in this activity find it. It is registered with a
                                // listener before start() so the first progress events update the
                                // button.
                                OkDownload.request(gid, request)
                                        .priority(apk.priority)
                                        .extra1(apk)
                                        .save()
                                        .register(new GameDownloadListener(gid))
                                        .start();
                            }
                        } catch (Exception e) {
                            // Any exception while building or starting the task is reported with a
                            // single generic toast.
                            Util.toast(context, "下载失败");
                        }
                    }
                });
    }

    /**
     * The usual way to open this screen; it sets the "gid" extra that onCreate reads.
     */
    public static void startSelf(Context context, String gid) {
        Intent intent = new Intent(context, AppointmentDetailsActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    /**
     * Appends the group key to a fixed QQ deep-link URI. If no installed app can handle it,
     * startActivity throws; the catch shows a toast and returns false, otherwise it returns true.
     */
    public boolean joinQQGroup(String key) {
        Intent i = new Intent();
        i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(i);
            return true;
        } catch (Exception e) {
            Toast.makeText(this, "未安装手机qq或群号异常", Toast.LENGTH_SHORT).show();
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * An inner class, so it holds the activity and drives its views. It is tagged with gid, and
     * every register call in this file passes a new instance.
     */
    private class GameDownloadListener extends DownloadListener {

        public GameDownloadListener(Object tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Each progress event refreshes both the bar and the label through the same path that
            // updateUIDownload uses.
            updateProgress(progress);
        }

        @Override
        public void onError(Progress progress) {
            // Errors are only printed; the label change to "继续下载" comes through onProgress, not
            // from here.
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The label is updated first, then installation starts at once from the downloaded
            // file path.
            updateProgress(progress);
            APPUtil.installApk(AppointmentDetailsActivity.this, new File(progress.filePath));
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
