/*
 * Binds PreferredRightListEntity items to rows with image, name, member price, a second price,
 * add/subtract buttons and an editable quantity. Add and subtract change the item's num, refresh
 * the list, report +1 or -1 to the optional listener and mirror the count into the static
 * PreferredMarketActivity.goods_note_list by goods id. Each row keeps its TextWatcher in the
 * holder: it is removed before the row is rebound and a new one is attached after the row's text
 * is set, so binding never passes through a watcher. Typed text is applied to the item at static
 * index nup, chosen by the focus listener.
 */
package com.obveria.jmyx.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.PreferredMarketActivity;
import com.obveria.jmyx.entity.GoodsNotesEntity;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.utils.InputMethodIsShowEditText;

import java.util.List;

public class PreferrRightAdapter extends BaseAdapter implements InputMethodIsShowEditText.BackListener {

	ViewHolder holder = null;
	private Context context;

	private List<PreferredRightListEntity> list;
	/**
	 * Row whose quantity field last gained focus; static and shared across instances, and the
	 * watcher writes to this row, not its own.
	 */
	public static int nup;
	/**
	 * True while a quantity field has focus; lets zero-count rows show an empty field for typing.
	 */
	public static boolean isInPutModel = false;
	private OnSizeChangeLis sizeChangeListener = null;

	public PreferrRightAdapter(Context context,
			List<PreferredRightListEntity> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_preferr_right2, null);
			holder = new ViewHolder();

			holder.item_pregerr_right_img = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_img);
			holder.add = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_add);
			holder.item_pregerr_right_name = (TextView) convertView
					.findViewById(R.id.item_pregerr_right_name);
			holder.item_pregerr_right_pic = (TextView) convertView
					.findViewById(R.id.item_pregerr_right_pic);
			holder.item_pregerr_right_pica = (TextView) convertView
					.findViewById(R.id.item_pregerr_right_pica);
			holder.jian = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_jian);
			holder.num = (InputMethodIsShowEditText) convertView
					.findViewById(R.id.item_preferr_right_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Detaching the old watcher before setText means text written by binding below
			// triggers no watcher.
			holder.num.removeTextChangedListener(holder.watcher);
		}
		ImageLoader.getInstance().displayImage(list.get(position).getZh_pic(),
				holder.item_pregerr_right_img, ImageLoaderUtil.getPoints());
		holder.item_pregerr_right_name.setText(list.get(position).getZh_name());
		holder.item_pregerr_right_pic
				.setText("会员价:￥"
						+ MathUtils.round2(""+list.get(position).getZh_price()));
		holder.item_pregerr_right_pica.setText("￥"
				+ MathUtils.round2(""+list.get(position).getThPrice()));

		// A count of zero or less hides the subtract button and field, except during input where
		// they stay visible and empty; a positive count shows the number.
		if (list.get(position).getNum() <= 0) {
			if (isInPutModel) {
				holder.jian.setVisibility(View.VISIBLE);
				holder.num.setVisibility(View.VISIBLE);
				holder.num.setText("");
			} else {
				holder.jian.setVisibility(View.GONE);
				holder.num.setVisibility(View.GONE);
			}
		} else {
			holder.jian.setVisibility(View.VISIBLE);
			holder.num.setVisibility(View.VISIBLE);
			holder.num.setText("" + list.get(position).getNum());
		}
		// Re-set on every bind so the captured position matches the item now shown in this row.
		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.get(position).setNum(list.get(position).getNum() + 1);
				notifyDataSetChanged();
				if (sizeChangeListener != null) {
					sizeChangeListener.onSizeChange(list.get(position).getId(),
							position, v, 1, true);
				}
				// The first add creates a note; later adds update the note with the same goods id
				// or append one when none matches, so each goods keeps one note here.
				if (PreferredMarketActivity.goods_note_list.size() == 0) {

					GoodsNotesEntity mGoodsNotesEntity = new GoodsNotesEntity();
					mGoodsNotesEntity.setGoods_id(list.get(position).getId());
					mGoodsNotesEntity.setGoods_num(list.get(position).getNum());
					PreferredMarketActivity.goods_note_list
							.add(mGoodsNotesEntity);
					notifyDataSetChanged();

				} else if (PreferredMarketActivity.goods_note_list.size() > 0) {
					// update the existing note for this goods, or append a new one
					boolean has = false;
					for (GoodsNotesEntity note : PreferredMarketActivity.goods_note_list) {
						if (note.getGoods_id().equals(list.get(position).getId())) {
							note.setGoods_num(list.get(position).getNum());
							has = true;
							break;
						}
					}
					if (!has) {
						GoodsNotesEntity mGoodsNotesEntity = new GoodsNotesEntity();
						mGoodsNotesEntity.setGoods_id(list.get(position)
								.getId());
						mGoodsNotesEntity
								.setGoods_num(list.get(position).getNum());
						PreferredMarketActivity.goods_note_list
								.add(mGoodsNotesEntity);
					}
				}
				else {
					notifyDataSetChanged();
				}

			}
		});
		holder.jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A subtract at zero keeps num at 0 while still reporting -1 to the listener.
				if (list.get(position).getNum() > 0) {
					list.get(position).setNum(list.get(position).getNum() - 1);
				} else {
					list.get(position).setNum(0);
				}
				notifyDataSetChanged();
				if (sizeChangeListener != null) {
					sizeChangeListener.onSizeChange(list.get(position).getId(),
							position, v, -1, false);
				}
				// The first matching note is removed at count 0 or updated otherwise, then the
				// method returns; with no match the list is refreshed again.
				for (int i = 0; i < PreferredMarketActivity.goods_note_list
						.size(); i++) {
					boolean has = PreferredMarketActivity.goods_note_list
							.get(i).getGoods_id()
							.equals(list.get(position).getId());
					if (has) {
						if (list.get(position).getNum() == 0) {
							PreferredMarketActivity.goods_note_list.remove(i);
						} else {
							PreferredMarketActivity.goods_note_list.get(i)
									.setGoods_num(list.get(position).getNum());
						}
						return;
					}
				}
				notifyDataSetChanged();
			}
		});
		// back() is empty, so the field's back event has no effect here.
		holder.num.setBackListener(this);

		holder.num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Typing in this field will update the item at this position.
							nup = position;
							isInPutModel = true;
						} else {
							isInPutModel = false;
						}
					}

				});
		// Stored in the holder so the next bind of this row can remove exactly this watcher.
		holder.watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field changes nothing.
				if (s.toString().equals("")) {
				} else {
					if (isInPutModel) {
						// For example "3" sets num to 3 and updates the goods' note; "0" removes
						// the note; a goods without a note gets none.
						list.get(nup).setNum(Integer.parseInt(s.toString()));
						for (int i = 0; i < PreferredMarketActivity.goods_note_list
								.size(); i++) {
							boolean has = PreferredMarketActivity.goods_note_list
									.get(i).getGoods_id()
									.equals(list.get(nup).getId());
							if (has) {
								if (list.get(nup).getNum() == 0) {
									PreferredMarketActivity.goods_note_list
											.remove(i);
								} else {
									PreferredMarketActivity.goods_note_list
											.get(i).setGoods_num(
													list.get(nup).getNum());
								}
								return;
							}
						}
					}
				}

			}
		};
		// Attached only after the row's text has been set, so it sees only later edits.
		holder.num.addTextChangedListener(holder.watcher);
		return convertView;
	}

	public class ViewHolder {
		private ImageView item_pregerr_right_img;
		private TextView item_pregerr_right_name, item_pregerr_right_pic,
				item_pregerr_right_pica;
		private ImageView add, jian;
		private InputMethodIsShowEditText num;
		private TextWatcher watcher;
	}

	@Override
	public void back(TextView view) {
	}

	/**
	 * When never set, clicks update counts and notes without notifying.
	 */
	public void setOnSizeChangeLis(OnSizeChangeLis onSizeChangeLis) {
		this.sizeChangeListener = onSizeChangeLis;
	}

	/**
	 * Arguments are goods id, position, clicked view, +1 or -1, and whether it was an add.
	 */
	public interface OnSizeChangeLis {
		void onSizeChange(String proid, int position, View v, int action,
				boolean isadd);
	}
}
