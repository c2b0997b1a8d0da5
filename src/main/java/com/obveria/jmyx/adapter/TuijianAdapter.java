/*
 * Shows recommended entries in a RecyclerView, each cell holding an image, a name and a discount
 * followed by "折". Tapping the image opens HightLifeDetailsActivity with the item's url, name,
 * discount and otype. It also passes an id, which is the url with the server path
 * BaseAction.SERVER + "/action/ac_play/shopCdEsc/" cut out by getString. getString returns its
 * result and also stores it in newString, and the click handler reads newString right after the
 * call.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.HightLifeDetailsActivity;
import com.obveria.jmyx.entity.TuiBean;
import com.obveria.network.action.BaseAction;

import java.util.List;

public class TuijianAdapter extends RecyclerView.Adapter<TuijianAdapter.ViewHolder> {
    /**
     * Holds the last result of getString; the click handler reads it straight after calling
     * getString.
     */
    String newString;
    private List<TuiBean> list;
    private Context context;
    /**
     * The shared ImageLoader instance is fetched once for this adapter.
     */
    private ImageLoader loader = ImageLoader.getInstance();
    public TuijianAdapter(Context context, List<TuiBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TuijianAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the cell's XML layout parameters are not applied against
        // the RecyclerView.
        View v = View.inflate(context, R.layout.tuijian_item, null);
        ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.tuitu= (ImageView) v.findViewById(R.id.tuitu);
        viewHolder.tz= (TextView) v.findViewById(R.id.tz);
        viewHolder.zhe= (TextView) v.findViewById(R.id.zhe);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // Called without display options, so the loader's default options apply.
        loader.displayImage(list.get(position).getImg(),holder.tuitu);
        holder.tz.setText(list.get(position).getZh_name());
        // A discount of 8.5 is shown as "8.5折".
        holder.zhe.setText(list.get(position).getZh_discount()+"折");
        // The listener is on the image only, so taps on the texts do nothing.
        holder.tuitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string=list.get(position).getUrl();
                // The prefix is the server address followed by a fixed action path.
                String searchString = BaseAction.SERVER + "/action/ac_play/shopCdEsc/";
                // 去掉前缀后剩下的部分存入newString，作为id传递
                getString(string, searchString);
                Intent intent=new Intent(context,HightLifeDetailsActivity.class);
                intent.putExtra("url",list.get(position).getUrl());
                intent.putExtra("name",list.get(position).getZh_name());
                intent.putExtra("discount",list.get(position).getZh_discount());
                intent.putExtra("otype",list.get(position).getOtype());
                // The id is newString, set by the getString call above; if the url does not
                // contain the prefix, the id is the whole url.
                intent.putExtra("id",newString);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Removes the first occurrence of b and joins the text before and after it. For example,
     * "abcXYZ" with b "bc" gives index 1 and length 2, so the result is "a" + "XYZ" = "aXYZ". Without
     * b, array is kept whole.
     */
    public String getString(String array,String b){
        int firstIndex = array.indexOf(b);
        if (firstIndex < 0) {
            // Also stores the unchanged text in newString, so the field always matches the last
            // return value.
            return newString = array;
        }
        int len = b.length();
        // The length of the whole text, used as the end index of the second substring.
        int sum = array.length();
//创建一个新字符串
        newString = array.substring(0,firstIndex )+array.substring(firstIndex + len,sum);
        return newString;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {



        private ImageView tuitu;
        private TextView tz,zhe;


        public ViewHolder(View view) {
            super(view);
        }
    }
}
