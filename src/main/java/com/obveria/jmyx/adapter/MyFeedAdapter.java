/*
 * Binds a list of FeedEntity posts into recycled item_feed rows, each showing nickname, time,
 * Base64-decoded text, like count, avatar and a nested image grid. The delete and like controls
 * call AppAction.getUserMyFriendZan with an action code and the post's xid, and on success pass
 * the row's position to MyFeedActivity.feedActivity.update. The like and comment controls first
 * check PreferredApplication.UserPF.readIsLogin(); when that is false they open LoginActivity
 * through FeedActivity.feedActivity, so both static activity references must be set before a row
 * is tapped. refresh swaps the backing list and redraws.
 */
package com.obveria.jmyx.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import cn.trinea.android.common.util.Toast;
import cn.zcx.android.widget.util.Base64Util;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.activity.FeedActivity;
import com.obveria.jmyx.activity.FeedCommentActivity;
import com.obveria.jmyx.activity.LoginActivity;
import com.obveria.jmyx.activity.MyFeedActivity;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.FeedEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFeedAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list, indexed directly by position in every getter and listener and replaced
     * wholesale by refresh.
     */
    private List<FeedEntity> list;
    /**
     * Holds only the grid adapter built for the most recently bound row; each getView call
     * replaces it.
     */
    private FeedGriveAdapter feedGriveAdapter;

    /**
     * Shared across getView calls and reassigned for each row, which is why the like listener
     * copies it into rowHolder before its callbacks can run.
     */
    ViewHolder holder = null;


    public MyFeedAdapter(Context context,List<FeedEntity> list) {
        this.list=list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Keeps the caller's list reference instead of copying it, so later changes the caller makes
     * to feedEntities are also what this adapter reads.
     */
    public void refresh(ArrayList<FeedEntity> feedEntities){
        this.list=feedEntities;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are inflated and looked up only for a fresh row; a recycled row reuses the
        // ViewHolder stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed, null);
            holder = new ViewHolder();
            holder.feed_name = (TextView) convertView.findViewById(R.id.feed_name);
            holder.feed_time = (TextView) convertView.findViewById(R.id.feed_time);
            holder.feed_dic = (TextView) convertView.findViewById(R.id.feed_dic);
            holder.feed_grive = (GridView) convertView.findViewById(R.id.feed_griveView);
            holder.feed_user_pic = (ImageView) convertView.findViewById(R.id.feed_user_pic);

            holder.comment = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_comment);
            holder.click = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_click);
            holder.comment = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_comment);

            holder.click_num = (TextView) convertView.findViewById(R.id.click_num);
            holder.click_img = (ImageView) convertView.findViewById(R.id.click_img);
            holder.delete_feed = (TextView) convertView.findViewById(R.id.delete_feed);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.feed_name.setText(list.get(position).getZh_nickname());
        holder.feed_time.setText(list.get(position).getTimet());
        // Content arrives Base64-encoded and is decoded only for display.
        holder.feed_dic.setText(Base64Util.decryptBASE64(list.get(position).getZh_content()));
        // Appending an empty string turns the count into a String for setText.
        holder.click_num.setText(list.get(position).getMun()+"");
        holder.delete_feed.setVisibility(View.VISIBLE);

        // A newtype of "1" shows the filled icon and any other value shows the plain one; a null
        // newtype throws here because equals is called on it.
        if (list.get(position).getNewtype().equals("1")){
            holder.click_img.setBackgroundResource(R.mipmap.click_like_esl);
        }else {
            holder.click_img.setBackgroundResource(R.mipmap.click_like);
        }

        // The listener is set again on every bind so it captures this call's position rather than
        // the position the recycled view was first created for.
        holder.delete_feed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion only runs from the positive button; the negative button's null listener
                // just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //删除这条
                                AppAction.getInstance().getUserMyFriendZan(context, "7", list.get(position).getXid(), new HttpResponseHandler() {

                                    @Override
                                    public void onResponeseSucess(int responseCode, BaseJsonEntity t) {
                                        // Only onResponeseSucess is overridden, so the row is
                                        // handed to MyFeedActivity.feedActivity.update only after
                                        // a successful response.
                                        Toast.show(context, t.getMessage());
                                        //更新列表
                                        MyFeedActivity.feedActivity.update(position);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", null);
                builder.create().show();
            }
        });

        // Final copy of the current holder for the anonymous callbacks, because the holder field
        // may already point at another row when the network response arrives.
        final ViewHolder rowHolder = holder;
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferredApplication.UserPF.readIsLogin()) {
                    // A newtype of "0" sends action code "4" and switches to the filled icon on
                    // success; any other value sends "5" and restores the plain icon.
                    if (list.get(position).getNewtype().equals("0")) {
                        //喜欢
                        AppAction.getInstance().getUserMyFriendZan(context, "4", list.get(position).getXid(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int responseCode, BaseJsonEntity t) {
                                rowHolder.click_img.setBackgroundResource(R.mipmap.click_like_esl);
                                MyFeedActivity.feedActivity.update(position);
                            }
                        });
                    } else {
                        //取消喜欢
                        AppAction.getInstance().getUserMyFriendZan(context, "5", list.get(position).getXid(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int responseCode, BaseJsonEntity t) {
                                rowHolder.click_img.setBackgroundResource(R.mipmap.click_like);
                                MyFeedActivity.feedActivity.update(position);
                            }
                        });
                    }
                } else {
                    // When not logged in, the login screen is started from
                    // FeedActivity.feedActivity rather than from the adapter's context, and a
                    // prompt toast is shown.
                    Intent intent = new Intent(context, LoginActivity.class);
                    FeedActivity.feedActivity.startActivity(intent);
                    ToastUtil.Show(context, "请登录后操作");
                }

            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferredApplication.UserPF.readIsLogin()) {

                    Intent intent = new Intent();
                    intent.setClass(context, FeedCommentActivity.class);

                    Bundle bundle = new Bundle();
                    // Passes the whole FeedEntity under the key "info"; the cast throws
                    // ClassCastException unless FeedEntity implements Serializable.
                    bundle.putSerializable("info", (Serializable) list.get(position));
                    intent.putExtras(bundle);
                    // Started for result with request code 1 from MyFeedActivity, so that
                    // activity, not the adapter, receives the result.
                    MyFeedActivity.feedActivity.startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    FeedActivity.feedActivity.startActivity(intent);
                    ToastUtil.Show(context, "请登录后操作");
                }
            }
        });

        ImageLoader.getInstance().displayImage(list.get(position).getUserpic(), holder.feed_user_pic);


        // A new grid adapter is built on every bind from the post's son file names and base_url.
        feedGriveAdapter = new FeedGriveAdapter(context, list.get(position).getSon(), list.get(position).getBase_url());
        holder.feed_grive.setAdapter(feedGriveAdapter);

        holder.feed_grive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // 构建图片格式的数据源
                ArrayList<String> imgs = new ArrayList<>();
                // Full image paths are base_url plus each son entry, e.g. base_url "img/" with son
                // {"a.jpg","b.jpg"} gives "img/a.jpg" and "img/b.jpg"; the tapped index picks
                // which one the preview opens on.
                for(int i=0;i<list.get(position).getSon().length;i++){
                    imgs.add(list.get(position).getBase_url()+list.get(position).getSon()[i]);
                }


                // The preview can be closed by a tap but not by dragging, and its zoom transition
                // duration is 300.
                ImagePreview.getInstance()
                        .setContext(context)
                        .setIndex(index)
                        .setImageList(imgs)
                        .setZoomTransitionDuration(300)
                        .setEnableClickClose(true)
                        .setEnableDragClose(false)
                        .start();
            }
        });

        return convertView;
    }


    /**
     * Returns str unchanged when it is shorter than end; otherwise it returns the slice from start
     * to end plus "...". For example, ("abcdef",0,3) gives "abc...", and a string whose length
     * equals end still gets the ellipsis.
     */
    public String substr(String str, int start, int end) {
        if (str.length() < end)
            return str;
        String ab = str.substring(start, end);
        if (str.length() >= end)
            ab = ab + "...";
        return ab;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; it is stored as the row
     * view's tag.
     */
    public class ViewHolder {
        private TextView feed_name;         //昵称
        private TextView feed_time;         //时间
        private TextView feed_dic;          //描述
        private TextView delete_feed;          //删除

        private TextView click_num;          //点赞数量
        private ImageView feed_user_pic;    //用户头像图片
        private GridView feed_grive;        //九宫格显示图片
        private RelativeLayout comment;     //点击评论后跳转
        /**
         * Tap target for like and unlike, while click_img shows the current liked state.
         */
        private RelativeLayout click;
        private ImageView click_img;

    }
    private ArrayList<String> getIntentArrayList(ArrayList<String> imgUrls) {
        ArrayList<String> imgs = new ArrayList<>();
        return imgs;
    }
}
