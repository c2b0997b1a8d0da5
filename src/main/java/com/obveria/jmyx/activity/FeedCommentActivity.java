/*
 * Shows one feed post, passed in through the intent as a FeedEntity, as a header above its comment
 * list, and lets the user like or collect the post and post comments or replies. onCreate opens a
 * progress dialog, initView inflates the header and attaches it to the ListView, and initInfo
 * fills the header and requests the comments. PostListData handles that response, which replaces
 * the shared comment list and closes the dialog. Tapping a comment or the header's comment area
 * sets zh_parentid, which submit sends along with the typed text before reloading the list through
 * the same PostListData. onResume swaps the click listeners by login state, so logged-out taps go
 * to LoginActivity instead.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.Base64Util;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.album.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.FeedCommentAdapter;
import com.obveria.jmyx.adapter.FeedGriveAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseShareActivity;
import com.obveria.jmyx.entity.FeedEntity;
import com.obveria.jmyx.entity.FriendsShowInfoEntity;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 * 
 */
public class FeedCommentActivity extends BaseShareActivity implements
		OnItemClickListener, OnClickListener {
	/**
	 * Holds the activity itself; the network callbacks and toasts below use it as their Context.
	 */
	private Context context = this;
	private ListView feed_comment_list;

	private FeedCommentAdapter feedCommentAdapter;
	private RelativeLayout relativeLayout_comment, head_layout, click;
	private List<FriendsShowInfoEntity> friendsShowInfoEntities;
	private TextView reply, replynName;
	private EditText replyEdot;
	private PostListData postListData;
	private Button submit;
	private int index;
	private FeedEntity list;
	private TextView feed_name, feed_time, feed_dic;
	private GridView feed_grive;
	private FeedGriveAdapter feedGriveAdapter;
	private TextView number;
	private ImageView feed_user_pic, click_img;
	private TextView click_num;
	/**
	 * Parent id sent with the next comment: the post's xid by default, or the xid of a tapped
	 * comment when replying to it.
	 */
	private String zh_parentid;
	private String backuid = "0";
	/**
	 * Copy of the post's newtype; "0" picks action "4" on the next tap, any other value picks "5",
	 * and it changes only after a successful response.
	 */
	private String collect;
	/**
	 * Stays true until a comment is posted, so the first list load does not scroll away from the
	 * header.
	 */
	private boolean first=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_comment);
		// Stays open until the first comment list arrives or fails in PostListData.
		PRogDialog.showProgressDialog(this, "加载中...");
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		head_layout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.activity_feed_title, null);
		feed_name = (TextView) head_layout.findViewById(R.id.feed_name);
		feed_time = (TextView) head_layout.findViewById(R.id.feed_time);
		feed_dic = (TextView) head_layout.findViewById(R.id.feed_dic);
		feed_grive = (GridView) head_layout.findViewById(R.id.feed_griveView);
		feed_user_pic = (ImageView) head_layout.findViewById(R.id.feed_user_pic);
		click=(RelativeLayout)head_layout.findViewById(R.id.relativeLayout_click);
		feed_comment_list = (ListView) findViewById(R.id.feed_comment_list);
		relativeLayout_comment = (RelativeLayout) head_layout
				.findViewById(R.id.relativeLayout_comment);
		reply = (TextView) findViewById(R.id.feed_reply);
		replynName = (TextView) findViewById(R.id.feed_reply_name);
		replyEdot = (EditText) findViewById(R.id.feed_reply_dic);
		number = (TextView) head_layout.findViewById(R.id.number);
		click_img = (ImageView) head_layout.findViewById(R.id.click_img);
		click_num = (TextView) head_layout.findViewById(R.id.click_num);
		submit = (Button) findViewById(R.id.submit);
		// Older ListView versions require headers to be added before setAdapter, which initInfo
		// calls afterwards.
		feed_comment_list.addHeaderView(head_layout);
	}

	private void initInfo() {
		bindExit();
		setHeadName("详情");
		// The starting intent must carry a FeedEntity under "info"; every later step reads from
		// it.
		list = (FeedEntity) getIntent().getSerializableExtra("info");
		feedGriveAdapter = new FeedGriveAdapter(context, list.getSon(),
				list.getBase_url());
		feed_grive.setAdapter(feedGriveAdapter);
		feed_name.setText(list.getZh_nickname());
		feed_time.setText(list.getTimet());
		// The post text is stored Base64-encoded and is decoded only for display.
		feed_dic.setText(Base64Util.decryptBASE64(list.getZh_content()));
		ImageLoader.getInstance().displayImage(list.getUserpic(), feed_user_pic);
		postListData = new PostListData();
		// The response goes to PostListData, which fills friendsShowInfoEntities and refreshes
		// feedCommentAdapter, both set up just below.
		AppAction.getInstance().getUserMyFriendZan(context, "6", list.getXid(), postListData);
		friendsShowInfoEntities = new ArrayList<FriendsShowInfoEntity>();
		feedCommentAdapter = new FeedCommentAdapter(context,
				friendsShowInfoEntities);
		feed_comment_list.setAdapter(feedCommentAdapter);
		// The like count is kept as text; the click_img handlers parse it back to add or subtract
		// one.
		click_num.setText(""+list.getMun());
		// A newtype of "1" shows the filled icon; any other value shows the empty one.
		if(list.getNewtype().equals("1")){//是否点赞
			click_img.setBackgroundResource(R.mipmap.click_like_esl);
		}else{
			click_img.setBackgroundResource(R.mipmap.click_like);
		}
		zh_parentid = list.getXid();
		 collect=list.getNewtype();//是否收藏或者点赞
	}

	private void initLis() {
		feed_comment_list.setOnItemClickListener(this);
		click_img.setOnClickListener(this);
		submit.setOnClickListener(this);
		relativeLayout_comment.setOnClickListener(this);
		feed_grive.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ArrayList<String> dataList = new ArrayList<>();
				// Each full URL is base_url followed by one son entry, e.g. base "img/" and entry
				// "a.jpg" give "img/a.jpg".
				for (int i = 0; i < list.getSon().length; i++) {
					dataList.add(list.getBase_url() + list.getSon()[i]);
				}
				// The pager opens only when the post has images; it starts at the tapped one and
				// has deleting turned off.
				if (dataList.size() != 0) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("canDelete", false);
					bundle.putStringArrayList("dataList", dataList);
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		reply.setVisibility(View.VISIBLE);
		replynName.setVisibility(View.VISIBLE);
		// position 0 is the header view
		if (friendsShowInfoEntities.size() == 0 || position == 0) {
		} else {
			backuid = friendsShowInfoEntities.get(position - 1).getA();
			replynName.setText(friendsShowInfoEntities.get(position - 1)
					.getA());
			// The tapped comment becomes the parent of the next submitted text.
			zh_parentid = friendsShowInfoEntities.get(position - 1).getXid();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		  // Runs on every resume, so coming back from LoginActivity after logging in restores the
		  // real handlers.
		  if (PreferredApplication.UserPF.readIsLogin()) {
			  click_img.setOnClickListener(this);
				submit.setOnClickListener(this);
				relativeLayout_comment.setOnClickListener(this);
		  }else{
			  click_img.setOnClickListener(tostLis);
			  submit.setOnClickListener(tostLis);
			  relativeLayout_comment.setOnClickListener(tostLis);
		  }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点赞收藏
		case R.id.click_img:
			// On success the count text goes up by one, e.g. "3" becomes "4", and collect becomes
			// "1".
			if(collect.equals("0")){//未收藏
				AppAction.getInstance().getUserMyFriendZan(context, "4",
						list.getXid(), new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int statusCode,
									BaseJsonEntity entity) {
									click_img.setBackgroundResource(R.mipmap.click_like_esl);
									collect="1";
									click_num.setText(""+(Integer.valueOf(click_num.getText().toString())+1));
							}
						});
			}else{
				AppAction.getInstance().getUserMyFriendZan(context, "5",
						list.getXid(), new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int statusCode,
									BaseJsonEntity entity) {
									click_img.setBackgroundResource(R.mipmap.click_like);
									// The guard keeps the shown count at zero or above, e.g. "0"
									// stays "0".
									if(Integer.valueOf(click_num.getText().toString())>0){
										click_num.setText(""+(Integer.valueOf(click_num.getText().toString())-1));
									}
									collect="0";
							}
						});
			
			}
			break;
		case R.id.relativeLayout_comment://发表评论
			// Points the next comment back at the post itself and shows the author's name as the
			// target.
			backuid = "0";
			zh_parentid = list.getXid();
			reply.setVisibility(View.VISIBLE);
			replynName.setVisibility(View.VISIBLE);
			replynName.setText(list.getZh_nickname());
			break;
		case R.id.submit:

			// An empty field only shows a toast; text made only of spaces is not empty and is
			// sent.
			if (replyEdot.getText().toString().length() == 0) {
				ToastUtil.Show(context, "请输入评论内容");
			} else {
				PRogDialog.showProgressDialog(FeedCommentActivity.this, "加载中...");
				AppAction.getInstance().getUserMyFriendPing(context,
						list.getXid(), replyEdot.getText().toString(),
						zh_parentid, new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int statusCode,
									BaseJsonEntity entity) {
								// Clearing first lets PostListData scroll to the newest comment
								// after the reload below.
								first=false;
								replyEdot.setText("");
								// The whole list is fetched again rather than the new comment
								// being added locally.
								AppAction.getInstance().getUserMyFriendZan(context,
										"6", list.getXid(), postListData);
								ToastUtil.Show(context, entity.getMessage());
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// The submit dialog is closed here whether the post succeeds or
								// fails.
								PRogDialog.ProgressDialogDismiss();

							}

						});

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles both the first comment load and each reload after posting, replacing the list's
	 * contents every time.
	 */
	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			List<FriendsShowInfoEntity> objectsList = FastJsonUtils
					.getObjectsList(entity.getObj(), FriendsShowInfoEntity.class);
			PRogDialog.ProgressDialogDismiss();
			// The list is refilled in place because the adapter holds this same list object.
			friendsShowInfoEntities.clear();
			friendsShowInfoEntities.addAll(objectsList);
			feedCommentAdapter.notifyDataSetInvalidated();
			// The header count is the size of the returned list, e.g. five entries give "5条评论".
			number.setText(objectsList.size() + "条评论");
			// With the header at position 0, position size() is the last comment.
			if(!first)
			feed_comment_list.smoothScrollToPosition(friendsShowInfoEntities.size());
		}
		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			super.onResponeseFail(entity);
			PRogDialog.ProgressDialogDismiss();
			// On failure the dialog is closed and the server's message is shown.
			ToastUtils.show(context, entity.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	private TostClickLis tostLis=new TostClickLis();
	/**
	 * Set by onResume on the action views while logged out; each tap opens LoginActivity and shows
	 * a login prompt.
	 */
	public class TostClickLis implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FeedCommentActivity.this,LoginActivity.class);
			startActivity(intent);
			ToastUtil.Show(context, "请登录后操作");
		}
		
	}

}
