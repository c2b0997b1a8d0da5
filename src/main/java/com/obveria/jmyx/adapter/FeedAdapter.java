/*
 * Renders feed posts. Each row shows nickname, time, Base64-decoded text, like count and a like
 * icon picked from the newtype flag, plus a nested grid of the post's images. Tapping the like
 * area sends action "4" or "5" through AppAction. On success it swaps the icon and calls
 * update(position) on the static FeedActivity.feedActivity. Tapping comment opens
 * FeedCommentActivity, and tapping an image opens ImagePagerActivity. Like and comment require a
 * login; otherwise they open LoginActivity and show a toast. Every navigation goes through
 * FeedActivity.feedActivity, so that static field must be set while this adapter is in use.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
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

import cn.zcx.android.widget.util.Base64Util;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.album.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.activity.FeedActivity;
import com.obveria.jmyx.activity.FeedCommentActivity;
import com.obveria.jmyx.activity.LoginActivity;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.FeedEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseAdapter {

    private Context context;

    private List<FeedEntity> list;

    private FeedGriveAdapter feedGriveAdapter;

    /**
     * The holder is a field overwritten on every getView call, so click callbacks must not read it
     * later.
     */
    ViewHolder holder = null;

    public FeedAdapter(Context context, List<FeedEntity> list) {
        this.list = list;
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
     * Stores the given list reference itself and rebinds.
     */
    public void refresh(ArrayList<FeedEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row already holds its ViewHolder in the tag, so lookups run once per inflated
        // view.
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

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.feed_name.setText(list.get(position).getZh_nickname());
        holder.feed_time.setText(list.get(position).getTimet());
        // Post text is kept Base64-encoded in the entity and decoded only for display.
        holder.feed_dic.setText(Base64Util.decryptBASE64(list.get(position).getZh_content()));
        // Appending "" passes setText a string, so it is never read as a resource id.
        holder.click_num.setText(list.get(position).getMun()+"");

        // "1" shows the liked icon; any other value shows the plain one. A null flag throws here.
        if(list.get(position).getNewtype().equals("1")){
            holder.click_img.setBackgroundResource(R.mipmap.click_like_esl);
        }else{
            holder.click_img.setBackgroundResource(R.mipmap.click_like);
        }



        // Copying the view into a final local ties each callback to this row's icon, not to
        // whatever the shared holder field points to when the response arrives.
        final ImageView rowClickImg = holder.click_img;
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PreferredApplication.UserPF.readIsLogin()){

                    // A flag of "0" sends action "4" and sets the liked icon on success. Any other
                    // value sends "5" and sets the plain icon. A flag that is neither "0" nor "1"
                    // shows the plain icon but still takes the "5" branch.
                    if(list.get(position).getNewtype().equals("0")){

                        AppAction.getInstance().getUserMyFriendZan(context, "4", list.get(position).getXid(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                                rowClickImg.setBackgroundResource(R.mipmap.click_like_esl);
                                // The entity's flag is not changed here; only the icon is swapped
                                // before FeedActivity.update is called.
                                FeedActivity.feedActivity.update(position);
                            }
                        });
                    }else{

                        AppAction.getInstance().getUserMyFriendZan(context, "5", list.get(position).getXid(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                                rowClickImg.setBackgroundResource(R.mipmap.click_like);
                                FeedActivity.feedActivity.update(position);
                            }
                        });
                    }

                } else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Navigation uses the static activity, not the adapter's context.
                    FeedActivity.feedActivity.startActivity(intent);
                    ToastUtil.Show(context, "请登录后操作");
                }
            }
        });

        //点击回复 效果
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(PreferredApplication.UserPF.readIsLogin()){
                    Intent intent = new Intent();
                    intent.setClass(context, FeedCommentActivity.class);
                    Bundle bundle = new Bundle();
                    // The entity is cast to Serializable, so FeedEntity must implement it or the
                    // cast throws.
                    bundle.putSerializable("info", (Serializable) list.get(position));
                    intent.putExtras(bundle);
                    // Request code 1 sends the comment screen's result to
                    // FeedActivity.onActivityResult.
                    FeedActivity.feedActivity.startActivityForResult(intent, 1);
                } else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    FeedActivity.feedActivity.startActivity(intent);
                    ToastUtil.Show(context, "请登录后操作");
                }

            }
        });

        // The avatar uses the loader's default options, not the shared ones in this package.
        ImageLoader.getInstance().displayImage(list.get(position).getUserpic(),holder.feed_user_pic);

        // A new grid adapter is built on every bind. The field keeps only the most recent one.
        feedGriveAdapter = new FeedGriveAdapter(context,list.get(position).getSon(),list.get(position).getBase_url());

        holder.feed_grive.setAdapter(feedGriveAdapter);

        holder.feed_grive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int index, long id) {

                // Full URLs are base_url plus each name in getSon(); base B with names [p1, p2]
                // gives [Bp1, Bp2].
                ArrayList<String> arrayList = new ArrayList();

                for(int i=0;i<list.get(position).getSon().length;i++){
                    arrayList.add(list.get(position).getBase_url()+list.get(position).getSon()[i]);
                }

                // With no image names, no pager is opened.
                if (arrayList.size() != 0) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("canDelete", false);
                    bundle.putStringArrayList("dataList", arrayList);
                    // The pager opens at the tapped image and is view-only, as canDelete is false.
                    bundle.putInt("position", index);
                    intent.putExtras(bundle);
                    FeedActivity.feedActivity.startActivityForResult(intent, 0);
                }
            }
        });

        return convertView;
    }

    /**
     * Cuts str to characters start through len-1 and appends "...". Tracing it: "abcdef" with 0
     * and 4 gives "abcd...", "abcd" with 0 and 4 gives "abcd...", and "abc" with 0 and 4 is
     * returned unchanged. Because len is an end index, a non-zero start yields len-start
     * characters.
     */
    public String substr(String str, int start, int len) {
        if (str.length() < len)
            return str;
        String str1 = str.substring(start, len);
        if (str.length() >= len)
            return str1 + "...";
        return str1;
    }

    private ArrayList<String> getIntentArrayList(ArrayList<String> arrays) {
        ArrayList<String> intentArrays = new ArrayList<String>();
        return intentArrays;
    }

    /**
     * Caches one feed row's child views, stored as the row's tag.
     */
    public class ViewHolder {
        private TextView feed_name, feed_time, feed_dic;

        private GridView feed_grive;

        private ImageView feed_user_pic,click_img;

        private RelativeLayout comment,click;

        private TextView click_num;
    }
}
