/*
 * A discover-style page of entry rows, each of which opens another screen or a web page.
 * onCreateView inflates the layout, binds the rows in initView and sets the header title. The row
 * listeners are assigned in onResume, not in initLis, so each return to the page re-checks the
 * login state: logged-in users get this fragment's onClick switch, and others get TostClickLis,
 * which routes them to login. The camera permission flow for the scanner row spans two methods:
 * onClick requests the permission, and onRequestPermissionsResult opens the scanner once it is
 * granted. Callers share one instance through getInstance.
 */
package com.obveria.jmyx.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.DistributionActivity;
import com.obveria.jmyx.activity.FeedActivity;
import com.obveria.jmyx.activity.LoginActivity;
import com.obveria.jmyx.activity.QcrodeActivity;
import com.obveria.jmyx.activity.RunErrandsActivity;
import com.obveria.jmyx.activity.SecondhandMarketActivity;
import com.obveria.jmyx.activity.WebViewActivity;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseFragment;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;

@SuppressWarnings("all")
public class SendFragment extends BaseFragment implements View.OnClickListener{

    private TextView headTextView;
    private RelativeLayout send_code,send_distribution,send_gold,send_shake,send_turntable,send_ershou,send_paotui,sys;
    private RelativeLayout send_licai;
    private TextView textView;
    private Context context;
    /**
     * The single shared instance, created lazily by getInstance and returned to every later
     * caller.
     */
    private static SendFragment sendFragment;
    private String zhuan = "https://www.shop.example/action/ac_zhuan/game_url";
    /**
     * One listener object serves every row while the user is logged out, so swapping listeners in
     * onResume allocates nothing new.
     */
    private TostClickLis tostLis = new TostClickLis();

    /**
     * The check is repeated inside the lock so that two threads passing the first null check
     * together still create only one fragment.
     */
    public static SendFragment getInstance() {
        if (sendFragment == null) {
            synchronized (SendFragment.class) {
                if (sendFragment ==null) {
                    sendFragment = new SendFragment();
                }
            }
        }
        return sendFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send,null);
        context = getActivity();
        // initView must run here, because onResume calls methods on these row fields and runs
        // after onCreateView in the fragment lifecycle.
        initView(view);
        initInfo(view);
        initLis(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        send_code = (RelativeLayout) view.findViewById(R.id.send_code);
        send_distribution = (RelativeLayout) view.findViewById(R.id.send_distribution);
        send_gold = (RelativeLayout) view.findViewById(R.id.send_gold);
        send_shake = (RelativeLayout) view.findViewById(R.id.send_shake);
        send_turntable = (RelativeLayout) view.findViewById(R.id.send_turntable);
        send_ershou = (RelativeLayout) view.findViewById(R.id.send_ershou);
        send_paotui = (RelativeLayout) view.findViewById(R.id.send_paotui);
        sys = (RelativeLayout) view.findViewById(R.id.sys);
    }

    @Override
    protected void initLis(View view) {
    }

    @Override
    protected void initInfo(View view) {
        setHeadName(view,"发现");
    }

    @Override
    public void onClick(View view) {
        // Only the rows that open a screen at once use this shared intent; the asynchronous URL
        // rows build their own intent inside the callback.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.send_code:
                intent.setClass(context, FeedActivity.class);
                startActivity(intent);
                break;
            case R.id.send_distribution:
                intent.setClass(context, DistributionActivity.class);
                context.startActivity(intent);
                break;
            case R.id.send_gold:
                // The game page URL is fetched asynchronously under the key "Slyder", so the
                // WebView opens only once onSuccess runs, and only while this page is still added.
                BaseAction.getInstance().getRequestUrl(context, "Slyder", new OnGetRequestUrl() {
                    @Override
                    public void onSuccess(String OnlineUrl) {
                        if (!isAdded()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("URL", OnlineUrl + "/" + PreferredApplication.UserPF.readUserId() + "/" + PreferredApplication.UserPF.readSessionKey());
                        intent.putExtra("WEB_TITLE", "积分大转盘");
                        startActivity(intent);
                    }
                });
                break;
            case R.id.send_shake:
                // The same flow as the row above, but with the URL key "SlyderOne" and a different
                // page title.
                BaseAction.getInstance().getRequestUrl(context, "SlyderOne", new OnGetRequestUrl() {
                    @Override
                    public void onSuccess(String OnlineUrl) {
                        if (!isAdded()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("URL", OnlineUrl + "/" + PreferredApplication.UserPF.readUserId() + "/" + PreferredApplication.UserPF.readSessionKey());
                        intent.putExtra("WEB_TITLE", "摇一摇");
                        startActivity(intent);
                    }
                });
                break;
            case R.id.send_ershou:
                startActivity(new Intent(context,SecondhandMarketActivity.class));
                break;
            case R.id.send_paotui:
                Intent paoIntent = new Intent(context,RunErrandsActivity.class);
                startActivity(paoIntent);
                break;
            case R.id.sys:
                // On API levels above 19, camera permission is checked before the scanner opens.
                // On level 19 and below, the else branch opens it directly.
                if (Build.VERSION.SDK_INT > 19) {
                    //权限评断
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED) {
                        Intent sysIntent = new Intent(context, QcrodeActivity.class);
                        startActivity(sysIntent);
                    } else {
                        // Request code 1 is the only code handled in onRequestPermissionsResult,
                        // which opens the scanner if the permission is granted. The break keeps
                        // this branch from reaching startActivity.
                        requestPermissions(new String[]{
                                Manifest.permission.CAMERA
                        }, 1);
                        break;
                    }
                }else{
                    startActivity(new Intent(context, QcrodeActivity.class));
                }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, sent by the scanner row, is acted on; any other code is ignored.
        switch (requestCode){
            case 1:
                // Starts true and turns false at the first result that is not granted, so the
                // scanner opens only when no denied result is present.
                boolean IsOK = true;
                for (int res:grantResults){
                    if (res!= PackageManager.PERMISSION_GRANTED){
                        IsOK = false;
                        break;
                    }
                }
                if (IsOK){
                    Intent sysIntent = new Intent(context, QcrodeActivity.class);
                    startActivity(sysIntent);
                }else {
                    Toast.makeText(context, "请开启权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a user who logs in through LoginActivity and comes back
        // finds the rows wired to onClick instead of the login prompt.
        if(PreferredApplication.UserPF.readIsLogin()){
            send_code.setOnClickListener(this);
            send_distribution.setOnClickListener(this);
            send_gold.setOnClickListener(this);
            send_shake.setOnClickListener(this);
            send_turntable.setOnClickListener(this);
            send_ershou.setOnClickListener(this);
            send_paotui.setOnClickListener(this);
            sys.setOnClickListener(this);
        }else{
            send_code.setOnClickListener(tostLis);
            send_distribution.setOnClickListener(tostLis);
            send_gold.setOnClickListener(tostLis);
            send_shake.setOnClickListener(tostLis);
            send_turntable.setOnClickListener(tostLis);
            send_ershou.setOnClickListener(tostLis);
            send_paotui.setOnClickListener(tostLis);
            sys.setOnClickListener(tostLis);

        }
    }

    /**
     * The handler for every row while logged out: it opens LoginActivity and shows a toast asking
     * the user to log in, using the fragment's context and startActivity.
     */
    public class TostClickLis implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context,LoginActivity.class);
            startActivity(intent);
            ToastUtil.Show(context, "请登录后操作");
        }
    }

}
