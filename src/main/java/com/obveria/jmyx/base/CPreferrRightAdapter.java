/*
 * Binds a list of PreferredRightListEntity items to rows that show an image, a name, two rounded
 * prices, add/subtract buttons and an editable quantity field. Tapping add or subtract changes the
 * item's num, refreshes the list, reports +1 or -1 to the optional size-change listener, and
 * mirrors the new count into the shared static PreferredMarketActivity.goods_note_list, matched by
 * goods id. Typing in a quantity field writes the parsed number to the item at static index nup,
 * which the focus listener sets to the row that gained focus. isBinding makes the watcher ignore
 * text written while a row is being bound.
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

public class CPreferrRightAdapter extends BaseAdapter implements InputMethodIsShowEditText.BackListener {

	/**
	 * Reassigned on every getView call to the row being bound, so the click listeners rely on the
	 * captured position rather than on this field.
	 */
	ViewHolder holder = null;
	private Context context;

	private List<PreferredRightListEntity> list;
	/**
	 * Index of the row whose quantity field last gained focus; the text watcher updates
	 * list.get(nup), not its own row. Being static, it is shared by every adapter instance.
	 */
	public static int nup;
	/**
	 * True while some quantity field has focus; getView reads it to keep zero-count rows editable.
	 */
	public static boolean isInPutModel = false;
	private OnSizeChangeLis sizeChangeListener = null;
	/**
	 * Set true only around the setText calls in getView, so afterTextChanged skips text that comes
	 * from binding rather than typing.
	 */
	private boolean isBinding = false;

	public CPreferrRightAdapter(Context context,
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

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_preferr_right1, null);
			holder = new ViewHolder();

			holder.item_pregerr_right_img = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_img);
			holder.add = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_add);
			holder.item_pregerr_right_name = (TextView) convertView
					.findViewById(R.id.item_pregerr_right_name);
			holder.item_pregerr_right_pic = (TextView) convertView
					.findViewById(R.id.item_pregerr_right_pic);
			holder.item_pregerr_right_piccc = (TextView) convertView
					.findViewById(R.id.item_pregerr_right_piccc);
			holder.jian = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_jian);
			holder.num = (InputMethodIsShowEditText) convertView
					.findViewById(R.id.item_preferr_right_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getZh_pic(),
				holder.item_pregerr_right_img, ImageLoaderUtil.getPoints());
		holder.item_pregerr_right_name.setText(list.get(position).getZh_name());
		holder.item_pregerr_right_pic
				.setText("会员价￥"
						+ MathUtils.round2(""+ list
								.get(position).getZh_price()));
		holder.item_pregerr_right_piccc.setText("￥"
				+ MathUtils.round2(list.get(position).getThPrice()));
		isBinding = true;
		// A count of zero or less hides the subtract button and field unless input is in progress,
		// in which case both stay visible with an empty field; a positive count always shows both
		// with the number.
		if (list.get(position).getNum() <= 0) {
			if (isInPutModel) {
				holder.jian.setVisibility(View.VISIBLE);
				holder.num.setVisibility(View.VISIBLE);
				// The empty string reaches afterTextChanged, which returns at once for "", so no
				// count is changed.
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
		isBinding = false;
		// Listeners are set on every bind because each captures this call's position; a recycled
		// row keeps working on its new item.
		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example num 2 becomes 3, then the listener gets action 1 with isadd true.
				list.get(position).setNum(list.get(position).getNum() + 1);
				notifyDataSetChanged();
				if (sizeChangeListener != null) {
					sizeChangeListener.onSizeChange(list.get(position).getId(),
							position, v, 1, true);
				}
				// An empty note list gets a new note; otherwise an existing note with an equal
				// goods id is updated. A new note is appended only when none matches, so repeated
				// taps on one goods keep updating the same note.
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
				} else {
					notifyDataSetChanged();
				}
			}
		});
		holder.jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap at zero leaves num at 0, yet the listener is still told -1.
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
				// Only the first note whose goods id matches is handled: it is removed once the
				// count reaches 0, otherwise its count is updated, and the method returns. With no
				// match the list is just refreshed again.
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
		// The adapter registers itself as back listener; its back() does nothing.
		holder.num.setBackListener(this);

		holder.num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Focus selects which row later typed text is applied to.
							nup = position;
							isInPutModel = true;
						} else {
							isInPutModel = false;
						}
					}

				});
		holder.num.addTextChangedListener(new TextWatcher() {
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
				// Clearing the field leaves the stored count unchanged.
				if (s.toString().equals("")) {
					return;
				} else {
					if (isInPutModel && !isBinding) {
						// Typing "5" sets num to 5 and updates that goods' note; "0" removes it. A
						// goods with no note gets none here.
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
		});
		return convertView;
	}

	public class ViewHolder {
		private ImageView item_pregerr_right_img;
		private TextView item_pregerr_right_name, item_pregerr_right_pic,
				item_pregerr_right_pica, item_pregerr_right_piccc;
		private ImageView add, jian;
		private InputMethodIsShowEditText num;
	}

	@Override
	public void back(TextView view) {
	}

	/**
	 * Optional; when unset, add and subtract clicks skip the notification.
	 */
	public void setOnSizeChangeLis(OnSizeChangeLis onSizeChangeLis) {
		this.sizeChangeListener = onSizeChangeLis;
	}

	/**
	 * Receives the goods id, row position, tapped view, +1 or -1, and true for an add.
	 */
	public interface OnSizeChangeLis {
		void onSizeChange(String proid, int position, View v, int action,
				boolean isadd);
	}
}
