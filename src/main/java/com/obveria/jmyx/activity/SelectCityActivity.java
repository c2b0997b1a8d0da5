/*
 * Lets the user pick a service city from a server list, or take the one matching the device
 * location, then stores the choice and tells the app about it. The city list is fetched in
 * onCreate and again on each resume. Its success handler refills the shared list and then starts a
 * location lookup that matches the located city by name. Choosing a row or the located-city label
 * saves the id and name, marks a city as chosen, empties the shopping cart database, sends a
 * "BROADCAST_ACTION" broadcast and closes the screen.
 */
package com.obveria.jmyx.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SelectCityAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.SelectCityEntity;
import com.obveria.jmyx.utils.LocationUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity {

    private ListView listView;
    private TextView select_city_name;
    /**
     * The one list that the adapter shows and the response handler fills.
     */
    private List<SelectCityEntity> list = new ArrayList<>();
    private SelectCityAdapter adapter;
    /**
     * Located city name with "市" appended; it is used as the label text and as the saved name.
     */
    private String present_city;
    /**
     * True once a list entry matched the located city; the label's click handler acts only when it
     * is set.
     */
    private boolean type = false;

    /**
     * Id of the matching entry; when several entries match, the last one wins.
     */
    private String cityid = "";
    private Context context;
    /**
     * Set after a refusal so that onResume stops asking for the rest of this activity's life.
     */
    private boolean locationDenied = false;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 123;
    private static final String TAG = "SelectCityActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        context = this;
        initView();
        initInfo();
        // Together with onResume, this means the city list is requested twice when the screen
        // first opens.
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Location is asked for until coarse location is granted or denied once. The city list is
        // requested on every resume either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!locationDenied)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            // With permission granted, the views and adapter are set up again over the same list
            // before the list is fetched.
            initView();
            initInfo();
        }
        initDate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granting only redoes the view and adapter setup; the list itself is loaded from
                // onCreate and onResume.
                initView();
                initInfo();
            } else {
                locationDenied = true;
                Toast.makeText(context,"请手动设置定位权限", Toast.LENGTH_SHORT).show();
            }
            // For this request code the method returns before the superclass call.
            return;
        } else
            initDate();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initDate() {
        AppAction.getInstance().getSelectCity(context, "", new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
                // Cleared first, so repeated fetches from onCreate and onResume replace the
                // entries rather than duplicate them.
                list.clear();
                List<SelectCityEntity> selectCity = FastJsonUtils.getObjectsList(jsonEntity.getObj(), SelectCityEntity.class);
                list.addAll(selectCity);
                adapter.notifyDataSetChanged();
                // Location is matched only after the list is filled, because matching scans this
                // list.
                getLocation();
            }

            @Override
            public void onResponeseFail(BaseJsonEntity jsonEntity) {
                super.onResponeseFail(jsonEntity);

            }

            @Override
            public void onResponeseFail(Throwable throwable, String msg) {
                super.onResponeseFail(throwable, msg);
            }
        });
    }

    private void getLocation() {
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
            @Override
            public void OnSuccess(double lat, double lng, String province, String city) {
                // For example, a city value of "Hangzhou" becomes "Hangzhou市", which must equal an
                // entry's name exactly to match.
                present_city = city + "市";
                Log.e(TAG, "onResponeseSucess: " + present_city);
                for (int i = 0; i < list.size(); i++) {
                    Log.e(TAG, "onResponeseSucess: " + list.get(i).getName());
                    if (present_city.equals(list.get(i).getName())) {
                        type = true;
                        cityid = list.get(i).getId();
                    }
                }
                Log.e(TAG, "OnSuccess: ");
                if (type) {
                    select_city_name.setText(present_city);
                } else {
                    select_city_name.setText("当前定位城市未开通");
                }
            }

            @Override
            public void OnFail() {
                ToastUtil.Show(SelectCityActivity.this, "定位失败");
            }
        }, true);
    }

    private void initInfo() {
        // context is set again because initInfo also runs from onResume and the permission result,
        // not only from onCreate.
        context = this;
        setHeadName("选择城市");
        bindExit();

        adapter = new SelectCityAdapter(context, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The values are saved before the broadcast is sent, so anything that receives it
                // can read the new city.
                PreferredApplication.UserPF.saveCity_id(list.get(position).getId());
                PreferredApplication.UserPF.saveCityName(list.get(position).getName());
                PreferredApplication.UserPF.saveIsCity(true);
                // The cart is emptied on every city choice, including picking the same city again.
                PreferredApplication.shopCartDb.deleteAll();
                Intent intent = new Intent();
                intent.setAction("BROADCAST_ACTION");
                sendBroadcast(intent);
                finish();
            }

        });
        select_city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever the last location match produced. With no match, nothing is
                // saved.
                if (!type) {
                    return;
                }
                PreferredApplication.UserPF.saveCity_id(cityid);
                PreferredApplication.UserPF.saveCityName(present_city);
                PreferredApplication.UserPF.saveIsCity(true);
                PreferredApplication.shopCartDb.deleteAll();
                Intent intent = new Intent();
                intent.setAction("BROADCAST_ACTION");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    private void initView() {
        select_city_name = (TextView) findViewById(R.id.select_city_name);
        listView = (ListView) findViewById(R.id.select_city_List);
    }
}
