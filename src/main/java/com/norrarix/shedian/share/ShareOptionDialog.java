/*
 * Presents a share chooser screen for the ShareObj passed in the intent's "data" extra. A tap on a
 * platform row stores that platform's name on the object, and share() builds that platform's
 * ShareSDK parameters and starts the share. ShareSDK's asynchronous callbacks, the delayed
 * notification cancel and the client-unavailable toast are all wrapped in Message objects and sent
 * through UIHandler with this object as the Handler.Callback. handleMessage is therefore the
 * single place where outcomes turn into toasts. The screen finishes before the share call, so
 * results appear only as toasts and a short-lived notification.
 */
package com.norrarix.shedian.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 
 * 
 *         自定义的弹出框类
 * 
 */
public class ShareOptionDialog extends BaseActivity implements View.OnClickListener,
        PlatformActionListener, Handler.Callback {
    /**
     * Message.what codes read by handleMessage; with MSG_ACTION_CALLBACK, arg1 also carries the
     * outcome: 0 for error, 1 for complete, 2 for cancel.
     */
    private static final int MSG_ACTION_CALLBACK = 1;
    private static final int MSG_CANCEL_NOTIFY = 2;
    private static final int MSG_TOAST = 3;
    public static final String TAG = "ShareOptionDialog";
    /**
     * Content to share; not null once findIds has run, and its platform name is overwritten on
     * every platform click.
     */
    private ShareObj shareData;

    public ShareOptionDialog() {
        super(R.layout.dia_share_choose);
    }

    @Override
    public void findIds() {
        // 初始化分享SDK ，一定要首次调用的方法
        ShareSDK.initSDK(this);
        // Falls back to an empty ShareObj so the getters used in share() have an object to run on,
        // though its fields may be empty.
        shareData = (ShareObj) getIntent().getSerializableExtra("data");
        if (shareData == null) {
            shareData = new ShareObj();
        }
    }

    @Override
    public void initViews() {

        // 各个分享图标的控件
        LinearLayout ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
        // All six rows and the cancel text share this one listener, and onClick tells them apart
        // by view id.
        ll_sina.setOnClickListener(this);
        LinearLayout ll_tecent = (LinearLayout) findViewById(R.id.ll_tecent);
        ll_tecent.setOnClickListener(this);
        LinearLayout ll_wechant = (LinearLayout) findViewById(R.id.ll_wechant);
        ll_wechant.setOnClickListener(this);
        LinearLayout ll_moment = (LinearLayout) findViewById(R.id.ll_moment);
        ll_moment.setOnClickListener(this);
        LinearLayout ll_qzone = (LinearLayout) findViewById(R.id.ll_qzone);
        ll_qzone.setOnClickListener(this);
        LinearLayout ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the "share" analytics event each time the screen resumes, not only on first
        // open.
        MobclickAgent.onEvent(this, "share");
    }

    @Override
    public void onClick(View v) {
        // platName stays empty for the cancel text and unknown ids, and the empty check below then
        // keeps share() from running.
        String platName = "";
        switch (v.getId()) {
        case R.id.ll_wechant:
            // 微信对话
            platName = Wechat.NAME;
            break;
        case R.id.ll_moment:
            // 微信朋友圈
            platName = WechatMoments.NAME;
            break;
        case R.id.ll_qzone:
            // QQ空间
            platName = QZone.NAME;
            break;
        case R.id.ll_qq:
            // QQ对话
            platName = QQ.NAME;
            break;
        case R.id.ll_sina:
            // 新浪微博
            platName = SinaWeibo.NAME;
            break;
        case R.id.ll_tecent:
            // 腾讯微博
            platName = TencentWeibo.NAME;
            break;
        case R.id.tv_cancel:
            // 取消
            finish();
            break;
        default:
            break;
        }
        if (!TextUtils.isEmpty(platName)) {
            shareData.setPlatName(platName);
            share();
        }
    }

    private void showNotification(long cancelTime, int stringId) {
        try {
            String text = getResources().getString(stringId);
            Context app = getApplicationContext();
            NotificationManager nm = (NotificationManager) app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id lets the cancel below replace an earlier sharing notification and lets
            // the delayed cancel message find this one.
            final int id = 165191050;
            nm.cancel(id);

            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.ic_launcher,
                    text, when);
            PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(),
                    0);
            notification.setLatestEventInfo(app, text, text, pi);
            // FLAG_AUTO_CANCEL removes the notification when the user taps it, independent of the
            // timed cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            nm.notify(id, notification);

            // A positive cancelTime schedules MSG_CANCEL_NOTIFY carrying the manager and id, so
            // handleMessage removes the notification after that many milliseconds; share() passes
            // 2000, so it lasts about two seconds.
            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_NOTIFY;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share() {
        Platform plat = ShareSDK.getPlatform(this, shareData.getPlatName());
        // Only Wechat, WechatMoments and QQ are checked with isValid(); on failure a toast message
        // is queued and the method returns before finish(), so the chooser stays open.
        if (WechatMoments.NAME.equals(shareData.getPlatName())
                || Wechat.NAME.equals(shareData.getPlatName())) {
            // 微信分享先判断客户端是否可用
            if (!plat.isValid()) {
                Message msg = new Message();
                msg.what = MSG_TOAST;
                msg.obj = getString(R.string.wechat_client_inavailable);
                UIHandler.sendMessage(msg, this);
                return;
            }
        } else if (QQ.NAME.equals(shareData.getPlatName())) {
            // QQ分享先判断客户端是否可用
            if (!plat.isValid()) {
                Message msg = new Message();
                msg.what = MSG_TOAST;
                msg.obj = getString(R.string.qq_client_inavailable);
                UIHandler.sendMessage(msg, this);
                return;
            }
        }
        if (!TextUtils.isEmpty(shareData.getUrl())) {
        }
        if (equals(this)) {
            showNotification(2000, R.string.sharing);
        }
        // finish() comes before the share call, so from here on results reach the user only
        // through the listener set next and handleMessage.
        finish();

        // Routes onComplete, onError and onCancel back into this object for every platform branch
        // below.
        plat.setPlatformActionListener(this);
        Platform.ShareParams sp = null;
        if (SinaWeibo.NAME.equals(shareData.getPlatName())) {
            SinaWeibo.ShareParams wbsp = new SinaWeibo.ShareParams();
            String content = "《" + shareData.getTitle() + "》 "
                    + shareData.getContent() + shareData.getUrl();
            // Over 140 characters, a URL longer than 140 is sent alone; otherwise the title and
            // content are cut and the URL is appended.
            if (content.length() > 140) {
                // 当文本包涵 链接时，分享时不能超过的标准
                if (shareData.getUrl().length() > 140) {
                    // 当链接已经超出指定的 文本长度，则只需要传递一个链接即可
                    content = shareData.getUrl();
                } else {
                    content = "《" + shareData.getTitle() + "》 "
                            + shareData.getContent();
                    // Keeps (139 - URL length) / 2 characters of the title-and-content text; for a
                    // 39-character URL that is (139 - 39) / 2 = 50 characters, plus 39 for the
                    // URL, 89 in total.
                    content = content
                            .substring(
                                    0,
                                    (139 - shareData
                                            .getUrl().length()) / 2);
                    content = content + shareData.getUrl();
                }
            }
            wbsp.text = content;
            // Sina and QZone call SSOSetting(false), QQ calls SSOSetting(true), and the other
            // platforms leave it unset.
            plat.SSOSetting(false);
            plat.share(wbsp);
        } else if (TencentWeibo.NAME.equals(shareData.getPlatName())) {
            sp = new TencentWeibo.ShareParams();
            String content = "《" + shareData.getTitle() + "》 "
                    + shareData.getContent() + shareData.getUrl();
           
            // Same 140-character rule and halved truncation as the SinaWeibo branch, applied to
            // the TencentWeibo text.
            if (content.length() > 140) {
                // 当文本包涵 链接时，分享时不能超过的标准
                if (shareData.getUrl().length() > 140) {
                    // 当链接已经超出指定的 文本长度，则只需要传递一个链接即可
                    content = shareData.getUrl();
                } else {
                    content = "《" + shareData.getTitle() + "》 "
                            + shareData.getContent();
                    content = content
                            .substring(
                                    0,
                                    (139 - shareData
                                            .getUrl().length()) / 2);
                    content = content + shareData.getUrl();
                }
            }
            sp.text = content;
            plat.share(sp);
        } else if (Wechat.NAME.equals(shareData.getPlatName())) {
            // 微信好友
            Wechat.ShareParams sp2 = new Wechat.ShareParams();
            // Sent as a webpage share, so the URL, title and image describe a link card rather
            // than plain text.
            sp2.shareType = Platform.SHARE_WEBPAGE;
            sp2.imageUrl = shareData.getImageUrl();
            sp2.url = shareData.getUrl();
            // Text falls back to the title when content is empty; the Wechat, WechatMoments, QZone
            // and QQ branches all use this rule.
            if (TextUtils.isEmpty(shareData.getContent())) {
                sp2.text = shareData.getTitle();
            } else {
                sp2.text = shareData.getContent();
            }
            sp2.title = shareData.getTitle();
            plat.share(sp2);
        } else if (WechatMoments.NAME.equals(shareData.getPlatName())) {
            // 朋友圈
            WechatMoments.ShareParams sp2 = new WechatMoments.ShareParams();
            sp2.shareType = Platform.SHARE_WEBPAGE;
            sp2.imageUrl = shareData.getImageUrl();
            if (TextUtils.isEmpty(shareData.getContent())) {
                sp2.text = shareData.getTitle();
            } else {
                sp2.text = shareData.getContent();
            }
            // The URL goes into both extInfo and url for moments, while the Wechat branch sets
            // only url.
            sp2.extInfo = shareData.getUrl();
            sp2.title = shareData.getTitle();
            sp2.url = shareData.getUrl();
            plat.share(sp2);
        } else if (QZone.NAME.equals(shareData.getPlatName())) {
            // QQZone
            QZone.ShareParams sp2 = new QZone.ShareParams();
            if (TextUtils.isEmpty(shareData.getContent())) {
                sp2.text = shareData.getTitle();
            } else {
                sp2.text = shareData.getContent();
            }
            sp2.title = shareData.getTitle();
            sp2.imageUrl = shareData.getImageUrl();
            // When the URL is empty, both titleUrl and siteUrl fall back to a fixed shop address,
            // so QZone always gets a link.
            if (TextUtils.isEmpty(shareData.getUrl())) {
                sp2.titleUrl = "http://www.shop.example/";
            } else {
                sp2.titleUrl = shareData.getUrl();
            }
            // site repeats the text fallback: content if present, else title.
            if (TextUtils.isEmpty(shareData.getContent())) {
                sp2.site = shareData.getTitle();
            } else {
                sp2.site = shareData.getContent();
            }
            if (TextUtils.isEmpty(shareData.getUrl())) {
                sp2.siteUrl = "http://www.shop.example/";
            } else {
                sp2.siteUrl = shareData.getUrl();
            }
            plat.SSOSetting(false);
            plat.share(sp2);
        } else if (QQ.NAME.equals(shareData.getPlatName())) {
            // QQ
            QQ.ShareParams sp2 = new QQ.ShareParams();
            if (TextUtils.isEmpty(shareData.getContent())) {
                sp2.text = shareData.getTitle();
            } else {
                sp2.text = shareData.getContent();
            }
            sp2.title = shareData.getTitle();
            sp2.imageUrl = shareData.getImageUrl();
            sp2.titleUrl = shareData.getUrl();
            plat.SSOSetting(true);
            plat.share(sp2);
        } else {
            plat.share(sp);
        }
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // Cancel sends arg1 2 with the platform as obj, which handleMessage ignores, showing only
        // the stop message.
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action,
            HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        // Cancel carries the platform and error the exception; this message carries the result map.
        msg.obj = res;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // The stack trace is printed here, and handleMessage later sees only the throwable's class
        // name.
        t.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 0;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
        // Reports to ShareSDK after queueing the error message, so the toast does not depend on
        // this call.
        ShareSDK.logDemoEvent(4, plat);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_ACTION_CALLBACK: {
            switch (msg.arg1) {
            case 0: {
                // Errors are told apart by simple class name: the two Wechat exception names map
                // to the client-unavailable text, and any other error maps to the generic failure
                // text.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)) {
                    showToast(getString(R.string.wechat_client_inavailable));
                } else {
                    showToast(getString(R.string.ShareFail));
                }
                Log.e(TAG, "MSG_ACTION_CALLBACK + 0");
            }
                break;
            case 1: {
                // 成功
                showToast(getString(R.string.ShareSuccess));
                Log.e(TAG, "MSG_ACTION_CALLBACK + 1");
            }
                break;
            case 2: {
                showToast(getString(R.string.ShareStop));
                Log.e(TAG, "MSG_ACTION_CALLBACK + 2");
            }
                break;
            }
        }
            break;
        case MSG_CANCEL_NOTIFY: {
            // obj is the NotificationManager set in showNotification, and arg1 is the fixed
            // notification id.
            NotificationManager nm = (NotificationManager) msg.obj;
            if (nm != null) {
                nm.cancel(msg.arg1);
            }
            Log.e(TAG, "MSG_CANCEL_NOTIFY");
        }
            break;
        case MSG_TOAST: {
            // String.valueOf turns a null obj into the text "null" instead of throwing.
            showToast(String.valueOf(msg.obj));
            Log.e(TAG, "MSG_TOAST");
        }
            break;
        }
        // Returning false lets the Handler that delivered the message still run its own handling
        // after this callback.
        return false;
    }
}
