/*
 * Lists comments on a feed post, reusing rows through a ViewHolder kept in each view's tag. Each
 * row shows the author from getA, the time, an avatar and the comment text. When getB is non-empty
 * the row is a reply: the reply label and name are shown, and the text is padded with leading
 * spaces so it starts past the name.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.FriendsShowInfoEntity;

import java.util.List;

public class FeedCommentAdapter extends BaseAdapter {

    private Context context;

    private List<FriendsShowInfoEntity> list;

    public FeedCommentAdapter(Context context, List<FriendsShowInfoEntity> list) {
        this.context = context;
        this.list = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Only a null convertView inflates a new row; otherwise the cached holder is reused.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_comment, null);

            holder = new ViewHolder();

            holder.feed_name = (TextView) convertView.findViewById(R.id.feed_name);
            holder.feed_time = (TextView) convertView.findViewById(R.id.feed_time);
            holder.feed_reply = (TextView) convertView.findViewById(R.id.feed_reply);
            holder.feed_reply_name = (TextView) convertView.findViewById(R.id.feed_reply_name);
            holder.feed_reply_dic = (TextView) convertView.findViewById(R.id.feed_reply_dic);
            holder.feed_user_pic = (ImageView) convertView.findViewById(R.id.feed_user_pic);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.feed_name.setText(list.get(position).getA());
        holder.feed_time.setText(list.get(position).getTime());


        ImageLoader.getInstance().displayImage(list.get(position).getZh_pic(),holder.feed_user_pic);
        holder.feed_user_pic = (ImageView) convertView.findViewById(R.id.feed_user_pic);

        // Starts empty, so rows that are not replies get no padding.
        String replyName = "";
        // getB must be non-null; an empty string marks a plain comment.
        if(list.get(position).getB().length() == 0){
            holder.feed_reply.setVisibility(View.GONE);
            holder.feed_reply_name.setVisibility(View.GONE);
        }else{
            // Visibility is set explicitly because a recycled row may still be GONE from a
            // previous plain comment.
            holder.feed_reply.setVisibility(View.VISIBLE);
            holder.feed_reply_name.setVisibility(View.VISIBLE);
            holder.feed_reply_name.setText(list.get(position).getB());
            // indent the content past the reply name
            for(int i=0;i<list.get(position).getB().length()+8;i++){
                // The loop runs name length plus 8 times, adding two spaces each pass. A
                // 3-character name gives 11 passes, which is 22 leading spaces.
                replyName = "  "+replyName;
            }
        }

        // The padding and the comment text go into one TextView, so the indent is counted in
        // characters, not pixels.
        holder.feed_reply_dic.setText(replyName+list.get(position).getZh_content());

        return convertView;
    }

    /**
     * Holds one comment row's views so rebinding skips findViewById.
     */
    public class ViewHolder {
        private TextView feed_name, feed_time, feed_reply, feed_reply_name, feed_reply_dic;

        private ImageView feed_user_pic;
    }
}
