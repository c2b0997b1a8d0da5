/*
 * Base fragment that keeps a binding to FloatingService while it is in the foreground and exposes
 * the bound service to subclasses through floatingService. It binds in onCreate, unbinds in
 * onPause and binds again in onResume, and the connection field doubles as the flag that tells
 * whether a binding is held. floatingService stays null until the system delivers
 * onServiceConnected asynchronously and is reset to null on unbind, so subclasses must check it
 * before each use. The header helpers take the fragment's root view because they search that view
 * rather than the activity.
 */
package com.obveria.jmyx.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.touch.FloatingService;

public abstract class BaseFragment extends Fragment {
    /**
     * This is set only inside onServiceConnected and cleared in stopFloatingService, so it is null
     * while a bind is pending and after onPause.
     */
    protected FloatingService floatingService;
    /**
     * This is non-null from the bind in startFloatingService until stopFloatingService, and
     * onResume and stopFloatingService test it to avoid binding or unbinding twice.
     */
    private ServiceConnection connection;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFloatingService();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopFloatingService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebind after onPause has released the connection.
        if (connection == null) {
            startFloatingService();
        }
    }

    /**
     * 初始化service链接
     */
    private void initServiceConnection() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i("test", "onServiceConnected");
                FloatingService.SubFloatingService binder = (FloatingService.SubFloatingService) service;
                // 拿到了目标对象
                floatingService = binder.getService();
            }
        };
    }

    /**
     * 绑定FloatingService服务
     */
    private void startFloatingService() {
        // The fragment must be attached, because getActivity() supplies both the intent's context
        // and the bindService call; BIND_AUTO_CREATE creates the service if it is not running.
        intent = new Intent(getActivity(), FloatingService.class);
        if (connection == null) {
            initServiceConnection();
        }
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑service
     */
    private void stopFloatingService() {
        if (connection != null) {
            getActivity().unbindService(connection);
            // Clearing both fields lets onResume see that no binding is held and stops subclasses
            // from using the released service.
            connection = null;
            floatingService = null;
        }
    }

    protected abstract void setListener();
    protected abstract void initInfo(View rootView);
    protected abstract void initLis(View rootView);
    protected abstract void initView(View rootView);

    protected void setHeadName(View rootView, int nameId) {
        TextView name = (TextView) rootView.findViewById(R.id.window_head_name);
        name.setText(nameId);
    }

    protected void setHeadName(View rootView, String name_t) {
        TextView name = (TextView) rootView.findViewById(R.id.window_head_name);
        name.setText(name_t);
    }

    /**
     * Each header helper searches rootView, so rootView must be the inflated layout that holds the
     * header ids, or the found view is null and the call throws NullPointerException.
     */
    protected void setHeadBtnClick(View rootView, int imgId, View.OnClickListener listener) {
        ImageView head_btn_one = (ImageView) rootView.findViewById(R.id.window_head_right_image_one);
        head_btn_one.setImageResource(imgId);
        head_btn_one.setVisibility(View.VISIBLE);
        head_btn_one.setOnClickListener(listener);
    }

    protected void setHeadTextClick(View rootView, int nameId, View.OnClickListener listener) {
        TextView head_btn_other = (TextView) rootView.findViewById(R.id.window_head_right_textview);
        head_btn_other.setText(nameId);
        head_btn_other.setVisibility(View.VISIBLE);
        head_btn_other.setOnClickListener(listener);
    }

    protected void setHeadLeftBtnClick(View rootView, int imgId, View.OnClickListener listener) {
        ImageView head_btn_one = (ImageView) rootView.findViewById(R.id.window_head_left_image);
        head_btn_one.setImageResource(imgId);
        head_btn_one.setVisibility(View.VISIBLE);
        head_btn_one.setOnClickListener(listener);
    }
}
