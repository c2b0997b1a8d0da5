/*
 * Builds a two-column chooser. Tapping a left item reports it through onFatherSelect, or, if it
 * has children, fills and shows the right list. Taps on the right list report parent and child
 * through onSonSelect. Items are read by reflection through public no-argument getName() and
 * getSon(), so T needs no common type. fatherPosition links the two lists, and setData resets
 * both.
 */
package com.android.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list under one ExpandTabView tab. Items are shown by getName(); an item whose
 * getSon() list is not empty opens that list beside it, otherwise choosing it selects it.
 */
public class ExpandView<T> extends LinearLayout {

    /**
     * onSonSelect gets the parent's index and label followed by the child's; onFatherSelect fires
     * only for items without children.
     */
    public interface OnSelectListener {
        void onSonSelect(int position, String text, int posi, String text2);

        void onFatherSelect(int position, String text);
    }

    /**
     * defaultText and draw are only stored here and handed back through their getters.
     */
    private final String defaultText;
    private final Integer draw;
    private final List<T> data = new ArrayList<>();
    private final ArrayAdapter<String> fatherAdapter;
    private final ArrayAdapter<String> sonAdapter;
    private final ListView sonList;
    /**
     * -1 until a left item is tapped; the right list is only shown after such a tap, so a child
     * tap sees its parent's index.
     */
    private int fatherPosition = -1;
    private OnSelectListener onSelectListener;

    public ExpandView(Context context, String defaultText, int iconRes) {
        super(context);
        this.defaultText = defaultText;
        this.draw = iconRes;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        fatherAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView fatherList = new ListView(context);
        fatherList.setAdapter(fatherAdapter);
        fatherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fatherPosition = position;
                // The right list is cleared before the check, so choosing a childless item also
                // empties it.
                List<?> sons = sons(data.get(position));
                sonAdapter.clear();
                if (sons == null || sons.isEmpty()) {
                    sonList.setVisibility(GONE);
                    if (onSelectListener != null) {
                        // The reported label is the row text, the same getName() result.
                        onSelectListener.onFatherSelect(position, fatherAdapter.getItem(position));
                    }
                } else {
                    for (Object son : sons) {
                        sonAdapter.add(name(son));
                    }
                    sonList.setVisibility(VISIBLE);
                }
            }
        });
        // Both lists get zero width and weight 1, so they split the row; while the right list is
        // GONE the left one fills it.
        addView(fatherList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        sonAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        sonList = new ListView(context);
        sonList.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));
        sonList.setAdapter(sonAdapter);
        sonList.setVisibility(GONE);
        sonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelectListener != null) {
                    onSelectListener.onSonSelect(fatherPosition, fatherAdapter.getItem(fatherPosition),
                            position, sonAdapter.getItem(position));
                }
            }
        });
        addView(sonList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The items are copied, so later changes to the caller's list don't alter the view; null
     * leaves both lists empty.
     */
    public void setData(List<T> list) {
        data.clear();
        fatherAdapter.clear();
        sonAdapter.clear();
        sonList.setVisibility(GONE);
        if (list != null) {
            data.addAll(list);
            for (T item : list) {
                fatherAdapter.add(name(item));
            }
        }
    }

    public String getDefaultText() {
        return defaultText;
    }

    public Integer getDraw() {
        return draw;
    }

    public boolean isRight() {
        return true;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Returns null when the method is missing, not public or throws, so any object can be shown.
     */
    private static Object call(Object item, String getter) {
        try {
            return item.getClass().getMethod(getter).invoke(item);
        } catch (Exception e) {
            return null;
        }
    }

    private static String name(Object item) {
        Object name = call(item, "getName");
        // Falls back to the item's own text, so a plain String item shows as itself.
        return name != null ? name.toString() : String.valueOf(item);
    }

    private static List<?> sons(Object item) {
        Object son = call(item, "getSon");
        // Anything that is not a List, including null, counts as having no children.
        return son instanceof List ? (List<?>) son : null;
    }
}
