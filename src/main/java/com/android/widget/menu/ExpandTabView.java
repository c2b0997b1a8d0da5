/*
 * Builds a horizontal bar of CheckBox tabs, each opening a drop-down PopupWindow under the bar
 * that holds the ExpandView given for that tab. setData creates, for each tab, a full-size
 * RelativeLayout wrapping its ExpandView, stored in mViewArray at the tab's index, plus the tab
 * layout and dividers between tabs. A single PopupWindow is shared by all tabs: a tab click swaps
 * in that tab's content, and if the popup is already open it is dismissed and reopened from
 * onDismiss. A choice inside an ExpandView closes the popup, puts the chosen text on the tab and
 * forwards the tab index and positions to onSelectListerer. init casts the context to Activity, so
 * the view must be created with an Activity context.
 */
package com.android.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    private Context mContext;

    /**
     * Index i here matches index i in mViewArray and the Integer tag set on each CheckBox.
     */
    private ArrayList<CheckBox> tabs; //每一个tab项的按钮
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<>(); // 页面布局

    private int displayWidth;  // 屏幕宽度
    private int displayHeight; // 屏幕高度

    /**
     * The last tab clicked; it is used to uncheck the previous tab and to decide in startAnimation
     * whether to open or close.
     */
    private CheckBox selectedButton;  // 指示样式
    /**
     * Index of selectedButton, read from its tag, which chooses the popup content.
     */
    private int selectPosition;   // 下拉选中的位置
    /**
     * In dp; dip2px converts it when setData builds the tabs, so it must be set before setData to
     * take effect.
     */
    private int myPadding = 0;  // 每一个TAB的padding哦

    /**
     * Created on the first tab click and reused for every tab after that.
     */
    private PopupWindow popupWindow;  // 从View中升出

    private OnButtonClickListener mOnButtonClickListener;
    private onSelectListerer onSelectLis = null;

    public interface OnButtonClickListener {
        void onClick(int selectPosition);
    }

    public void setMyPadding(int myPadding) {
        this.myPadding = myPadding;
    }

    /**
     * This constructor leaves myPadding at 0; the XML constructor sets it to 10.
     */
    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        myPadding = 10;
    }

    /**
     * init
     *
     * @param mContext
     */
    private void init(Context mContext) {
        // The display width and height are read once here through the Activity cast; the width
        // sizes the popup and the height sizes each menu.
        this.mContext = mContext;
        tabs = new ArrayList<>(); // 一些Tab信息

        // 屏幕长度
        displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getHeight();

        setOrientation(LinearLayout.HORIZONTAL);  // 总布局为平行结构
    }

    // 菜单栏
    public void setData(ExpandView... expandViews) {
        // 布局注入器
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each ExpandView yields one popup content view, one tab and, except for the last, one
        // divider.
        for (int i = 0; i < expandViews.length; i++) {
            // 每一个Tab分别的点击事件，缓存下来！popWindow！
            // 总布局 ，根据每一项下拉的样式来定的
            final RelativeLayout parentView = new RelativeLayout(mContext);
            parentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parentView.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));

            // 设置点击取消
            parentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the area around the menu inside the popup closes it and unchecks the
                    // tab.
                    onPressBack();
                }
            });

            expandViews[i].setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // This replaces the parameters set on the line before; the height is the screen height
            // minus 200dp, e.g. 1920px at density 3 gives 1920 - 600 = 1320px.
            expandViews[i].setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, displayHeight - dip2px(200)));
            parentView.addView(expandViews[i]);  // 添加每一项的具体布局
            /**
             * 选中view添加到viewArray
             */
            mViewArray.add(parentView);

            // 每一个Tab的样式表
            final LinearLayout tabLayout = (LinearLayout) inflater.inflate(R.layout.widget_expand_tab, this, false);

            // Weight 1 gives every tab an equal share of the bar's width.
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

            final CheckBox check = (CheckBox) tabLayout.findViewById(R.id.check);
            tabs.add(check);  // tabLayouts

            String defaultText = expandViews[i].getDefaultText(); // 默认的文字

            // 可以设置Button的padding
            check.setCompoundDrawablePadding(dip2px(myPadding));
            check.setGravity(Gravity.CENTER);
            // The click handler reads this tag back to learn which tab was pressed.
            check.setTag(i);  // Tab的位置记录一下吧
            check.setText(defaultText);
            // Captured so the selection callbacks can report which tab they belong to.
            final int tab = i;

            /**
             * 下拉的View回传数据
             */
            expandViews[i].setOnSelectListener(new ExpandView.OnSelectListener() {
                // 子项选中的回调函数
                @Override
                public void onSonSelect(int position, String text, int posi, String text2) {
                    // A child choice closes the popup, shows text2 on the tab, then reports the
                    // tab index, position and posi before onFinish.
                    onPressBack();
                    check.setText(text2); // tab的文本发生改变

                    if (onSelectLis != null) {
                        onSelectLis.onSonSelect(tab, position, posi);
                        onSelectLis.onFinish();
                    }
                }

                // 最外层选中
                @Override
                public void onFatherSelect(int position, String text) {
                    onPressBack();
                    check.setText(text); // tab的文本发生改变

                    if (onSelectLis != null) {
                        onSelectLis.onFatherSelect(tab, position);
                        onSelectLis.onFinish();
                    }
                }
            });

            // 每一项的ICON
            Integer setWidgetImg = expandViews[i].getDraw();
            // A null icon means none; isRight places it after the text, otherwise before it.
            if (setWidgetImg != null) {
                if (expandViews[i].isRight()) {
                    check.setCompoundDrawablesWithIntrinsicBounds(null, null, this.mContext.getResources().getDrawable(setWidgetImg), null);
                } else {
                    check.setCompoundDrawablesWithIntrinsicBounds(this.mContext.getResources().getDrawable(setWidgetImg), null, null, null);
                }
            }

            tabLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click anywhere on the tab is routed to the CheckBox, which toggles its
                    // checked state and runs its listener.
                    check.performClick();
                }
            });

            // 每一项的布局添加到总布局中
            this.addView(tabLayout);

            //添加分割线视图
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#e0e0e0"));  // 颜色
            // The divider is 2px wide with 8dp margins at top and bottom.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
            layoutParams1.bottomMargin = dip2px(8);
            layoutParams1.topMargin = dip2px(8);
            view.setLayoutParams(layoutParams1);
            // Dividers go only between tabs, so n tabs get n - 1 dividers.
            if (i < expandViews.length - 1) {   // 最后一个不添加分隔线
                this.addView(view);
            }

            // 点击事件的处理
            check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before its click listener runs, so isChecked below
                    // is already the new state.
                    CheckBox check2 = (CheckBox) v;

                    //这个ButtonBoolean只是记录本次点击和上一次点击的是否为用一个button
                    if (selectedButton != null && selectedButton != check2) {
                        // Switching tabs unchecks the previous one, so at most one tab is checked.
                        selectedButton.setChecked(false);
                    }
                    selectedButton = check2;
                    selectPosition = (Integer) selectedButton.getTag();

                    // 控制下拉
                    startAnimation();

                    // 如果选中，回调外部事件
                    if (mOnButtonClickListener != null && check2.isChecked()) {
                        // The outside listener hears only clicks that open a tab, not ones that
                        // close it.
                        mOnButtonClickListener.onClick(selectPosition);
                    }

                }
            });
        }
    }

    /**
     * 修改Tab的信息
     *
     * @param index
     * @param text
     */
    public void setTabText(int index, String text) {
        // An index at or beyond the tab count is ignored; a negative index throws from
        // ArrayList.get.
        if (index < tabs.size()) {
            CheckBox tempChech = tabs.get(index);
            tempChech.setText(text);
        }
    }

    /**
     * 动画启动弹窗
     */
    private void startAnimation() {
        if (popupWindow == null) {
            // The popup spans the full display width and starts with the content of the first tab
            // clicked.
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

            popupWindow.setFocusable(false); // 非获取焦点
            popupWindow.setOutsideTouchable(true); // 设置直接点击popwindow区域外直接关闭
        }
        // Checked while hidden: show. Checked while showing (a switch from another tab): dismiss,
        // then reopen in onDismiss. Unchecked: close.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectPosition);  // 显示选中的View
            } else {
                // 关闭后在onDismiss中重新显示选中的View
                popupWindow.setOnDismissListener(this);
                // The dismiss listener was set just before this call, so onDismiss reopens the
                // popup with the new tab's content.
                popupWindow.dismiss();
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 显示菜单
     */
    private void showPopup(int position) {
        // The content view is only replaced when a different tab's view is needed.
        if (popupWindow.getContentView() != mViewArray.get(position)) {
            popupWindow.setContentView(mViewArray.get(position));
        }

        // 挂载到this的下方
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * 消失
     */
    public boolean onPressBack() {
        // Returns true when it closed an open popup, so a caller can treat a back press as
        // consumed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onDismiss() {
        // The listener is cleared after reopening, so later dismissals, such as a touch outside,
        // do not reopen it.
        showPopup(selectPosition);
        popupWindow.setOnDismissListener(null);
    }

    // 菜单按钮
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }

    public interface onSelectListerer {
        public void onFatherSelect(int tabposition, int position);

        public void onSonSelect(int tabposition, int position, int posi);

        public void onFinish();
    }

    public void setOnSelectLis(onSelectListerer onSelectLis) {
        this.onSelectLis = onSelectLis;
    }


    /**
     * dp传化为px
     *
     * @param dip
     * @return
     */
    public int dip2px(float dip) {
        float v = mContext.getResources().getDisplayMetrics().density;

        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28px.
        int mPadding = (int) (v * dip + 0.5f);
        return mPadding;
    }

}
