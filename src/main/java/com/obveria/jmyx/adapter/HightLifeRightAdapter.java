/*
 * Shows a shop's goods, each with its price and a plus button, and with a minus button and the
 * count once the count is above zero. A tap changes the num field on the HightLifeOrderEntity.son
 * objects in the list given to the constructor and refreshes the rows. It then reports the change
 * to an optional OnSizeChangeLis and copies the new count into the GoodsNotesEntity list held
 * statically by HightLifeOrderActivity. As long as only these handlers change that shared list, it
 * keeps at most one note per goods id, and a note is dropped when its count returns to zero.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.HightLifeOrderActivity;
import com.obveria.jmyx.entity.GoodsNotesEntity;
import com.obveria.jmyx.entity.HightLifeOrderEntity;

import java.util.List;

public class HightLifeRightAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in, and counts are written straight into its
     * items, so the caller sees every change.
     */
    private List<HightLifeOrderEntity.son> list;
    /**
     * This field is shared across getView calls and reassigned on each one. The click handlers
     * below read items from the list by position, not through this field.
     */
    ViewHolder holder = null;
    private Context context;
    private int number = 0;
    /**
     * Stays null until setOnSizeChangeLis is called, and both click handlers skip the callback
     * while it is null.
     */
    private OnSizeChangeLis sizeChangeListener = null ;

    public HightLifeRightAdapter(Context context, List<HightLifeOrderEntity.son> list) {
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
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_preferr_right, null);
            holder = new ViewHolder();
            holder.item_pregerr_right_img = (ImageView) convertView.findViewById(R.id.item_pregerr_right_img);
            holder.add = (ImageView) convertView.findViewById(R.id.item_pregerr_right_add);
            holder.item_pregerr_right_name = (TextView) convertView.findViewById(R.id.item_pregerr_right_name);
            holder.item_pregerr_right_pic = (TextView) convertView.findViewById(R.id.item_pregerr_right_pic);
            holder.jian = (ImageView) convertView.findViewById(R.id.item_pregerr_right_jian);
            holder.num = (TextView) convertView.findViewById(R.id.item_preferr_right_nul);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind reloads the picture and texts from the item at this position, because the
        // holder may belong to a row that last showed a different item.
        ImageLoader.getInstance().displayImage(list.get(position).getZh_pica(), holder.item_pregerr_right_img, ImageLoaderUtil.getPoints());
        holder.item_pregerr_right_name.setText(list.get(position).getZh_name());
        // A price of 9.9 shows as "￥9.9", since no decimal formatting is applied.
        holder.item_pregerr_right_pic.setText("￥"+list.get(position).getZh_price());
        // A count of zero or less hides both the minus button and the count, leaving only the plus
        // button. Any positive count, say 2, shows both, with the text "2".
        if(list.get(position).getNum()<=0){
            holder.jian.setVisibility(View.GONE);
            holder.num.setVisibility(View.GONE);
        }else {

            holder.jian.setVisibility(View.VISIBLE);
            holder.num.setVisibility(View.VISIBLE);
            holder.num.setText(list.get(position).getNum()+"");
        }


        // Listeners are replaced on every bind, so the captured final position always matches the
        // item this row currently shows.
        holder.add.setOnClickListener(new View. OnClickListener() {
            @Override
            public void onClick(final View view) {


                // The count is incremented first so that the listener and the note list both see
                // the new value. For example, a count of 2 becomes 3 and is passed on with type 1
                // and flag true.
                list.get(position).setNum(list.get(position).getNum()+1);
                notifyDataSetChanged();
                if (sizeChangeListener != null)
                    sizeChangeListener.onSizeChange(list.get(position),list.get(position).getId(), position,view,1,true);



                // An empty list gets a new note for this goods. Otherwise every note's id is
                // compared. A match updates its count; with no match a new note is appended. Both
                // branches return, so the later notifyDataSetChanged runs only on the empty-list
                // path.
                if(HightLifeOrderActivity.goods_note_list.size()==0){
                    GoodsNotesEntity entity = new GoodsNotesEntity();
                    entity.setGoods_id(list.get(position).getId());
                    entity.setGoods_num(list.get(position).getNum());
                    HightLifeOrderActivity.goods_note_list.add(entity);
                }else if(HightLifeOrderActivity.goods_note_list.size()>0){


                    for(int i = 0; i<HightLifeOrderActivity.goods_note_list.size(); i++){
                        // Ids are compared with equals, so getGoods_id() must be non-null for
                        // every note the loop checks.
                        if(HightLifeOrderActivity.goods_note_list.get(i).getGoods_id().equals(list.get(position).getId())){
                            HightLifeOrderActivity.goods_note_list.get(i).setGoods_num(list.get(position).getNum());
                            return;
                        }
                    }
                    GoodsNotesEntity entity = new GoodsNotesEntity();
                    entity.setGoods_id(list.get(position).getId());
                    entity.setGoods_num(list.get(position).getNum());
                    HightLifeOrderActivity.goods_note_list.add(entity);
                    return;
                }

                notifyDataSetChanged();
            }
        });
        holder.jian.setOnClickListener(new View. OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the count is already 0 leaves it at 0, but the listener is still
                // called with type -1 and flag false.
                if(list.get(position).getNum()>0){
                    list.get(position).setNum(list.get(position).getNum()-1);
                }else {
                    list.get(position).setNum(0);
                }

                notifyDataSetChanged();


                if(sizeChangeListener!= null)
                    sizeChangeListener.onSizeChange(list.get(position),list.get(position).getId(), position,view,-1,false);


                //根据id查找，存在就修改数量，数量为0时移除
                for(int i = 0; i<HightLifeOrderActivity.goods_note_list.size(); i++){
                    if(HightLifeOrderActivity.goods_note_list.get(i).getGoods_id().equals(list.get(position).getId())){
                        if(list.get(position).getNum()==0){
                            // Removing at i and returning at once means the loop never continues
                            // over the shifted indexes.
                            HightLifeOrderActivity.goods_note_list.remove(i);

                        }else {
                            HightLifeOrderActivity.goods_note_list.get(i).setGoods_num(list.get(position).getNum());

                        }

                        return;

                    }


                }
                // Reached only when no note matches the id. The note list is then left unchanged,
                // so a decrement never adds a note.
                notifyDataSetChanged();

            }
        });


        holder.num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable edita) {
            }
        });

        return convertView;
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one, and passing null turns
     * the callbacks off.
     */
    public void setOnSizeChangeLis(OnSizeChangeLis l) {

        this.sizeChangeListener = l;

    }

    public interface OnSizeChangeLis {
        /**
         * As called by this adapter, entity is the changed item with its count already updated, id
         * is its goods id, pos is its position and view is the tapped button. type is 1 for the
         * plus button and -1 for the minus button, and f is true for plus and false for minus.
         */
        public void onSizeChange(HightLifeOrderEntity.son entity, String id, int pos,View view,int type,boolean f);

    }

    /**
     * Holds the views of one row, looked up once when the row is inflated and reused for as long
     * as the row is recycled.
     */
    public class ViewHolder {
        private ImageView item_pregerr_right_img;
        private TextView item_pregerr_right_name;
        private TextView item_pregerr_right_pic;
        private ImageView add, jian;
        private TextView num;


    }


}
