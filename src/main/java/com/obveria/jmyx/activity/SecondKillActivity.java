/*
 * Shows the flash-sale time slots for a city and the goods of one slot, in either a two-column
 * grid or a plain list. onCreate fetches the slots, fills up to five time and status labels, then
 * requests page 1 of the first slot's goods and binds one shared goods list to both the grid and
 * list adapters. Tapping one of five slot layouts requests page 1 of that slot and, on success,
 * refills the shared list and records the slot index and page. Grid pull-down and load-more later
 * reuse that slot index and page after a 1000 ms delay. The slot response stored in bean must have
 * arrived before any slot tap, refresh or load-more can build a request.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SecondsAdapter;
import com.obveria.jmyx.adapter.SecondsAdaptert;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.secondlb;
import com.obveria.jmyx.entity.secondtime;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives callbacks from three sources: the list view's pull-down and pull-up, the grid's refresh
 * and load-more, and clicks on the header buttons and the five slot layouts, all routed to this
 * same instance.
 */
public class SecondKillActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListener, View.OnClickListener {
    private Context mcontext;
    /**
     * Holds the goods of the most recent page response; its items are copied into list rather than
     * shown directly.
     */
    private List<secondlb.SeckillGoodsListBean> slist;
    /**
     * Grid adapter, created only once the first goods page arrives; it is null before that, so
     * notify calls made earlier would fail.
     */
    private SecondsAdapter adapter;
    private PullToRefreshListView pulllistview;
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Page number sent as a string with every goods request. Refreshing resets it to 1 and
     * load-more increments it. Tab taps request page 1 and reset it to 1.
     */
    private int page = 1;
    /**
     * Index of the slot whose goods the shared list shows. Refresh and load-more request this slot.
     */
    private int slotIndex = 0;
    /**
     * True while the grid is visible. It starts true because onCreate hides the list view and
     * leaves the grid shown.
     */
    private boolean isGridMode = true;
    private String time;
    private String city_id;
    /**
     * Slot response from the first request. It stays null until that request succeeds, and every
     * later goods request takes a slot id from its list.
     */
    private secondtime bean;
    private List<secondtime.ListBean> mlist;
    /**
     * Receives the slots once in onCreate; its size decides how many time and status labels are
     * filled.
     */
    private List<secondtime.ListBean> listBean = new ArrayList<>();
    /**
     * Backing list shared by both adapters. Code changes it in place with clear and addAll and
     * then notifies both adapters, so the grid and list stay in step without being rebound.
     */
    private List<secondlb.SeckillGoodsListBean> list = new ArrayList<>();
    private ListView listView;
    /**
     * List-mode adapter over the same list as the grid adapter.
     */
    private SecondsAdaptert madapter;
    private ImageView left;
    private ImageView right;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private TextView time1;
    private TextView time2;
    private TextView time3;
    private TextView time4;
    private TextView time5;
    private int chuo;
    private secondlb sbean;
    private String timechcuo;
    private String is_day1 = "1";
    private String todaytime;
    /**
     * Value of the incoming "a" extra, forwarded unchanged as "a" to the detail screen on item
     * click.
     */
    private String extraA;
    private String id;
    private TextView qiang5;
    private TextView qiang4;
    private TextView qiang3;
    private TextView qiang2;
    private TextView qiang1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id in it.
        setContentView(R.layout.activity_secondkill);
        mcontext = SecondKillActivity.this;
        extraA = getIntent().getStringExtra("a");
        // Sent as-is with the slot request; if the starting intent lacks this extra the value is
        // null.
        city_id = getIntent().getStringExtra("city_id");
        init();
        // The success callback below uses listView, which is only assigned further down in this
        // method, after this request has been issued.
        AppAction.getInstance().getseconds(mcontext, city_id, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                // The response's obj is parsed into the slot model; bean.getList() then supplies
                // the slot ids used by all later goods requests.
                bean = FastJsonUtils.parseObject(entity.getObj(), secondtime.class);
                mlist = bean.getList();
                listBean.addAll(mlist);
                // The five size checks only set status text. The first label gets one text and
                // each later label up to the slot count gets another. With 3 slots, qiang1 to
                // qiang3 change and qiang4 and qiang5 keep their layout text. A count of 0 or
                // above 5 matches no branch, so no status label changes.
                if (listBean.size() == 1) {
                    qiang1.setText("抢购中");
                }
                if (listBean.size() == 2) {
                    qiang1.setText("抢购中");
                    qiang2.setText("即将开始");
                }
                if (listBean.size() == 3) {
                    qiang1.setText("抢购中");
                    qiang2.setText("即将开始");
                    qiang3.setText("即将开始");
                }
                if (listBean.size() == 4) {
                    qiang1.setText("抢购中");
                    qiang2.setText("即将开始");
                    qiang3.setText("即将开始");
                    qiang4.setText("即将开始");
                }
                if (listBean.size() == 5) {
                    qiang1.setText("抢购中");
                    qiang2.setText("即将开始");
                    qiang3.setText("即将开始");
                    qiang4.setText("即将开始");
                    qiang5.setText("即将开始");
                }
                // Only fill the time slots that the server actually returned
                if (listBean.size() > 0) {
                    time1.setText(listBean.get(0).getSeckill_start());
                }
                if (listBean.size() > 1) {
                    time2.setText(listBean.get(1).getSeckill_start());
                }
                if (listBean.size() > 2) {
                    time3.setText(listBean.get(2).getSeckill_start());
                }
                if (listBean.size() > 3) {
                    time4.setText(listBean.get(3).getSeckill_start());
                }
                if (listBean.size() > 4) {
                    time5.setText(listBean.get(4).getSeckill_start());
                }
                if (mlist.isEmpty()) {
                    return;
                }
                // The initial load always shows the first slot's goods, page 1. An empty slot
                // list loads no goods.
                AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(0).getId(), page + "", new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity entity) {
                        // The goods page is parsed and appended to list, which is empty at this
                        // point, so the first page forms the whole list.
                        sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                        slist = sbean.getSeckill_goods_list();
                        list.addAll(slist);
                        // Both adapters wrap the same list object, so the later clear and addAll
                        // calls in the tap, refresh and load-more handlers show up in both views.
                        adapter = new SecondsAdapter(mcontext, list);
                        recyclerView.setAdapter(adapter);
                        madapter = new SecondsAdaptert(mcontext, list);
                        listView.setAdapter(madapter);
                        // Only the grid adapter gets an item click listener here; the list-mode
                        // adapter is given none in this code.
                        adapter.setItemClickListener(new SecondsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // position indexes straight into list, the same list the grid
                                // adapter shows, so the tapped card and the extras match. Both
                                // "yunfei" and "yuanzhprice" carry getThPrice.
                                Intent intent = new Intent(mcontext, TwoPreferredMarketDetailActivity.class);
                                intent.putExtra("aa", "0");
                                intent.putExtra("a", extraA);
                                intent.putExtra("gaozhiyuan", list.get(position).getStock());
                                intent.putExtra("id", list.get(position).getId());
                                intent.putExtra("url", list.get(position).getUrl());
                                intent.putExtra("yunfei", list.get(position).getThPrice());
                                intent.putExtra("otype", list.get(position).getZh_name());
                                intent.putExtra("zhprice", list.get(position).getZh_price());
                                intent.putExtra("yuanzhprice", list.get(position).getThPrice());
                                intent.putExtra("zh_pic", list.get(position).getZh_pica());
                                startActivity(intent);
                            }
                        });
                    }
                });
            }

            // Issues the same goods request and sets up the same adapters as the success path,
            // using whatever bean currently holds, once it holds slots.
            @Override
            public void onResponeseFail(BaseJsonEntity entity) {
                super.onResponeseFail(entity);
                if (bean == null) {
                    return;
                }
                // Reads slot 0 from bean, so the slot list must be non-empty at this point.
                AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(0).getId(), page + "", new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity entity) {
                        sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                        slist = sbean.getSeckill_goods_list();
                        list.addAll(slist);
                        adapter = new SecondsAdapter(mcontext, list);
                        recyclerView.setAdapter(adapter);
                        madapter = new SecondsAdaptert(mcontext, list);
                        listView.setAdapter(madapter);
                        adapter.setItemClickListener(new SecondsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(mcontext, TwoPreferredMarketDetailActivity.class);
                                intent.putExtra("aa", "0");
                                intent.putExtra("a", extraA);
                                intent.putExtra("gaozhiyuan", list.get(position).getStock());
                                intent.putExtra("id", list.get(position).getId());
                                intent.putExtra("url", list.get(position).getUrl());
                                intent.putExtra("yunfei", list.get(position).getThPrice());
                                intent.putExtra("otype", list.get(position).getZh_name());
                                intent.putExtra("zhprice", list.get(position).getZh_price());
                                intent.putExtra("yuanzhprice", list.get(position).getThPrice());
                                intent.putExtra("zh_pic", list.get(position).getZh_pica());
                                startActivity(intent);
                            }
                        });

                    }
                });
            }

            // A transport-level failure of the slot request only runs the base handler. No labels
            // are filled, no goods are requested and bean stays null.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

            }
        });
        // The list view starts hidden so that only the grid shows, which matches isGridMode
        // starting as true.
        pulllistview.setVisibility(View.GONE);
        listView = pulllistview.getRefreshableView();
        listView.setId(13);
        // Enables scroll loading on the list view. Its pull-up callback, onPullUpToRefresh, does
        // nothing here, so paging works only in the grid.
        pulllistview.setScrollLoadEnabled(true);
        pulllistview.setOnRefreshListener(this);
        // Two columns laid out vertically give the grid its two-card rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With pull and load-more both enabled, the grid calls back into onRefresh and onLoadMore
        // because this activity is its listener.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.displayLastRefreshTime(true);
        recyclerView.setPullToRefreshListener(this);
    }

    /**
     * Looks up every view field and registers this activity as the click listener for the back
     * button, the view toggle and the five slot layouts. It must run before any callback touches
     * those fields.
     */
    private void init() {
        pulllistview = (PullToRefreshListView) findViewById(R.id.list_refresh_listview);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycle);

        left = (ImageView) findViewById(R.id.left);
        right = (ImageView) findViewById(R.id.change);
        right.setOnClickListener(this);
        left.setOnClickListener(this);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        layout5 = (LinearLayout) findViewById(R.id.layout5);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        time5 = (TextView) findViewById(R.id.time5);
        qiang1 = (TextView) findViewById(R.id.qiang1);
        qiang2 = (TextView) findViewById(R.id.qiang2);
        qiang3 = (TextView) findViewById(R.id.qiang3);
        qiang4 = (TextView) findViewById(R.id.qiang4);
        qiang5 = (TextView) findViewById(R.id.qiang5);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);

    }

    /**
     * Pulling down the list only resets page and sends no request. Since page is shared with the
     * grid, this also makes the grid's next load-more ask for page 2.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Each slot case sends its request with the literal "1" rather than page. It updates page and
     * slotIndex only in the success callback, so a failed tap leaves refresh and load-more on the
     * previous slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.change:
                // Swapping views needs no reload because both adapters show the same list; only
                // visibility, the icon and the flag change.
                if (isGridMode) {
                    right.setBackgroundResource(R.mipmap.kuai);
                    pulllistview.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    isGridMode = false;
                } else {
                    right.setBackgroundResource(R.mipmap.classificationa);
                    pulllistview.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    isGridMode = true;
                }
                break;
            case R.id.layout1:
                try {
                    // If bean is still null, or the server returned fewer slots than this tab's
                    // index, the lookup throws right away. The catch below shows a toast instead,
                    // and the highlight colours are still applied.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(0).getId(), "1", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity entity) {
                            list.clear();
                            page = 1;
                            slotIndex = 0;
                            sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        // A failure response for the first tab clears the goods and then parses
                        // the failure body's obj. Any goods it contains are shown, while page and
                        // slotIndex keep their earlier values.
                        @Override
                        public void onResponeseFail(BaseJsonEntity entity) {
                            super.onResponeseFail(entity);
                            list.clear();
                            sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                            if (sbean != null) {
                                slist = sbean.getSeckill_goods_list();
                                list.addAll(slist);
                            }
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();

                        }

                        // A transport failure shows the error content as a toast and leaves the
                        // list as it was.
                        @Override
                        public void onResponeseFail(Throwable error, String content) {
                            super.onResponeseFail(error, content);
                            Toast.makeText(mcontext, content, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(mcontext, "暂无秒杀", Toast.LENGTH_SHORT).show();
                }
                // The selected slot's time and status labels get timecolor and the other four
                // pairs get time. Each slot case repeats this pattern with its own index.
                time1.setTextColor(getResources().getColor(R.color.timecolor));
                time2.setTextColor(getResources().getColor(R.color.time));
                time3.setTextColor(getResources().getColor(R.color.time));
                time4.setTextColor(getResources().getColor(R.color.time));
                time5.setTextColor(getResources().getColor(R.color.time));
                qiang1.setTextColor(getResources().getColor(R.color.timecolor));
                qiang2.setTextColor(getResources().getColor(R.color.time));
                qiang3.setTextColor(getResources().getColor(R.color.time));
                qiang4.setTextColor(getResources().getColor(R.color.time));
                qiang5.setTextColor(getResources().getColor(R.color.time));
                break;
            case R.id.layout2:
                try {
                    // Unlike the first tab, this case handles only the failure-response overload;
                    // a transport failure falls through to the base handler.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(1).getId(), "1", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity entity) {
                            list.clear();
                            page = 1;
                            slotIndex = 1;
                            sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        // A failure response for this tab empties the shown goods, so the
                        // previous slot's goods do not stay on screen.
                        @Override
                        public void onResponeseFail(BaseJsonEntity entity) {
                            super.onResponeseFail(entity);
                            list.clear();
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }


                    });
                } catch (Exception e) {
                    Toast.makeText(mcontext, "暂无秒杀", Toast.LENGTH_SHORT).show();
                }
                time1.setTextColor(getResources().getColor(R.color.time));
                time2.setTextColor(getResources().getColor(R.color.timecolor));
                time3.setTextColor(getResources().getColor(R.color.time));
                time4.setTextColor(getResources().getColor(R.color.time));
                time5.setTextColor(getResources().getColor(R.color.time));
                qiang1.setTextColor(getResources().getColor(R.color.time));
                qiang2.setTextColor(getResources().getColor(R.color.timecolor));
                qiang3.setTextColor(getResources().getColor(R.color.time));
                qiang4.setTextColor(getResources().getColor(R.color.time));
                qiang5.setTextColor(getResources().getColor(R.color.time));
                break;
            case R.id.layout3:
                try {
                    // The third to fifth tabs handle only transport failures with a toast. A
                    // failure response goes to the base handler, so the previous slot's goods stay
                    // visible while the highlight moves to this tab.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(2).getId(), "1", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity entity) {
                            list.clear();
                            page = 1;
                            slotIndex = 2;
                            sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponeseFail(Throwable error, String content) {
                            super.onResponeseFail(error, content);
                            Toast.makeText(mcontext, content, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(mcontext, "暂无秒杀", Toast.LENGTH_SHORT).show();
                }
                time1.setTextColor(getResources().getColor(R.color.time));
                time2.setTextColor(getResources().getColor(R.color.time));
                time3.setTextColor(getResources().getColor(R.color.timecolor));
                time4.setTextColor(getResources().getColor(R.color.time));
                time5.setTextColor(getResources().getColor(R.color.time));
                qiang1.setTextColor(getResources().getColor(R.color.time));
                qiang2.setTextColor(getResources().getColor(R.color.time));
                qiang3.setTextColor(getResources().getColor(R.color.timecolor));
                qiang4.setTextColor(getResources().getColor(R.color.time));
                qiang5.setTextColor(getResources().getColor(R.color.time));
                break;
            case R.id.layout4:
                try {
                    // Reads slot index 3, so it needs at least four slots in bean; otherwise the
                    // catch below shows the toast.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(3).getId(), "1", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity entity) {
                            list.clear();
                            page = 1;
                            slotIndex = 3;
                            sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponeseFail(Throwable error, String content) {
                            super.onResponeseFail(error, content);
                            Toast.makeText(mcontext, content, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(mcontext, "暂无秒杀", Toast.LENGTH_SHORT).show();
                }
                time1.setTextColor(getResources().getColor(R.color.time));
                time2.setTextColor(getResources().getColor(R.color.time));
                time3.setTextColor(getResources().getColor(R.color.time));
                time4.setTextColor(getResources().getColor(R.color.timecolor));
                time5.setTextColor(getResources().getColor(R.color.time));
                qiang1.setTextColor(getResources().getColor(R.color.time));
                qiang2.setTextColor(getResources().getColor(R.color.time));
                qiang3.setTextColor(getResources().getColor(R.color.time));
                qiang4.setTextColor(getResources().getColor(R.color.timecolor));
                qiang5.setTextColor(getResources().getColor(R.color.time));
                break;
            case R.id.layout5:
                try {
                    // Reads slot index 4, the last of the five, so it needs all five slots in
                    // bean.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(4).getId(), "1", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity entity) {
                            list.clear();
                            page = 1;
                            slotIndex = 4;
                            sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponeseFail(Throwable error, String content) {
                            super.onResponeseFail(error, content);
                            Toast.makeText(mcontext, content, Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    Toast.makeText(mcontext, "暂无秒杀", Toast.LENGTH_SHORT).show();
                }
                time1.setTextColor(getResources().getColor(R.color.time));
                time2.setTextColor(getResources().getColor(R.color.time));
                time3.setTextColor(getResources().getColor(R.color.time));
                time4.setTextColor(getResources().getColor(R.color.time));
                time5.setTextColor(getResources().getColor(R.color.timecolor));
                qiang1.setTextColor(getResources().getColor(R.color.time));
                qiang2.setTextColor(getResources().getColor(R.color.time));
                qiang3.setTextColor(getResources().getColor(R.color.time));
                qiang4.setTextColor(getResources().getColor(R.color.time));
                qiang5.setTextColor(getResources().getColor(R.color.timecolor));
                break;
        }
    }

    /**
     * Pull-down on the grid resets to page 1 and, after a 1000 ms delay, reloads the current slot's
     * goods, replacing the list rather than appending to it.
     */
    @Override
    public void onRefresh() {
        page = 1;
        // The request is posted to run after 1000 ms, so bean, slotIndex and page are read when it
        // runs, not when the pull starts.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads bean.getList() with no null check, so this relies on the slot response
                // having already set bean.
                AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(slotIndex).getId(), page + "", new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity entity) {
                        list.clear();
                        sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                        slist = sbean.getSeckill_goods_list();
                        list.addAll(slist);
                        // Both adapters are notified on this path.
                        madapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }

                    // A transport failure is logged and shown as a toast, and the list keeps its
                    // current goods.
                    @Override
                    public void onResponeseFail(Throwable error, String content) {
                        super.onResponeseFail(error, content);
                        Log.d("zcy", content);
                        Toast.makeText(mcontext, content, Toast.LENGTH_SHORT).show();
                    }
                });
                // The refresh indicator is closed straight after the request is issued, not when
                // its response arrives.
                recyclerView.setRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the delayed request and is not rolled back on failure. After
        // page 3 fails, the next load-more asks for page 4.
        page++;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more pages through the goods of the slot the list currently shows and
                // appends to the shared list without clearing it.
                AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(slotIndex).getId(), page + "", new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity entity) {
                        sbean = FastJsonUtils.parseObject(entity.getObj(), secondlb.class);
                        slist = sbean.getSeckill_goods_list();
                        list.addAll(slist);
                        madapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        // The load-more indicator is closed only on success; the failure paths
                        // below decide separately what happens to it.
                        recyclerView.setLoadMoreComplete();
                    }

                    @Override
                    public void onResponeseFail(BaseJsonEntity entity) {
                        super.onResponeseFail(entity);
                        // The response code is parsed as an integer. Only code 400 marks the load
                        // as failed; any other failure code leaves the indicator untouched by this
                        // code, and a non-numeric code makes parseInt throw.
                        if (Integer.parseInt(entity.getCode()) == 400) {
                            recyclerView.setLoadMoreFail();
                        }
                    }

                    // A transport failure only shows a toast and does not change the load-more
                    // indicator.
                    @Override
                    public void onResponeseFail(Throwable error, String content) {
                        super.onResponeseFail(error, content);
                        Toast.makeText(mcontext, content, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 1000);
    }
}
