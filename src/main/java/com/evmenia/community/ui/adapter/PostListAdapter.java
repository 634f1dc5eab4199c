/*
 * Binds a list of posts to rows showing the author, time, read count, title, text with images,
 * like and comment counts, an optional join count and a sponsor list. Rows are recycled through a
 * ViewHolder kept in the view's tag, so each bind sets both the shown and hidden state of optional
 * views. Like and share taps go to the PostOperaionImp callback with the row position. A tap on
 * the author area opens a screen chosen by type: an organization detail for type 1, otherwise the
 * main screen or another user's info page. The adapter keeps the caller's list itself, not a copy.
 */
package com.evmenia.community.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.PostListBean;
import com.evmenia.community.ui.activity.organizations.OrganizationDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class PostListAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<PostListBean> listBeans;
	private PostOperaionImp postOperaionImp;
	/**
	 * Type 1 puts the association name before the nickname and opens the organization detail on an
	 * author tap; any other value uses the user form.
	 */
	private int type = 0;

	public PostListAdapter(Activity context, ArrayList<PostListBean> listBeans,
			PostOperaionImp postOperaionImp, int type) {
		super();
		this.context = context;
		this.listBeans = listBeans;
		this.postOperaionImp = postOperaionImp;
		this.type = type;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and looks up each child once, while a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_post_list, null);

			holder.userIconIv = convertView.findViewById(R.id.userIconIv);
			holder.userNameTv = convertView
					.findViewById(R.id.userNameTv);
			holder.postTimeTv = convertView
					.findViewById(R.id.postTimeTv);
			holder.scanNumTv = convertView
					.findViewById(R.id.scanNumTv);
			holder.postTitleTv = convertView
					.findViewById(R.id.postTitleTv);
			holder.postDescTv = convertView
					.findViewById(R.id.postDescTv);
			holder.firstImgIv = convertView.findViewById(R.id.firstImgIv);

			holder.zanBtn = convertView.findViewById(R.id.zanBtn);
			holder.shareBtn = convertView.findViewById(R.id.shareBtn);
			holder.commentBtn = convertView
					.findViewById(R.id.commentBtn);

			holder.re_zanBtn = convertView
					.findViewById(R.id.re_zanBtn);
			holder.re_shareBtn = convertView
					.findViewById(R.id.re_shareBtn);
			holder.userLayout = convertView
					.findViewById(R.id.userLayout);

			holder.joinNumTv = convertView
					.findViewById(R.id.joinNumTv);
			holder.sponsorLayout = convertView
					.findViewById(R.id.sponsorLayout);
			holder.oneSponsorTv = convertView
					.findViewById(R.id.oneSponsorTv);
			holder.allSponsorTv = convertView
					.findViewById(R.id.allSponsorTv);
			holder.arrowIv = convertView.findViewById(R.id.arrowIv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final View v = convertView;
		final PostListBean listBean = listBeans.get(position);

		// Join count and sponsors are reset for the current post first, so a recycled row never
		// shows the previous post's values.
		controlVisible(holder, listBean);

		if (type == 1) {
			// The association name and the nickname are shown separated by a space.
			holder.userNameTv.setText(StringTool
					.getNotNullStr(listBean.assnName)
					+ " "
					+ StringTool.getNotNullStr(listBean.nickName));
		} else {
			holder.userNameTv.setText(listBean.nickName);
		}
		holder.postTimeTv.setText(listBean.addTime);
		// A blank pv shows as 阅读量:0, and the like and comment counts below default to "0" the same
		// way.
		holder.scanNumTv.setText("阅读量:"
				+ (StringTool.isNotNull(listBean.pv) ? listBean.pv : "0"));
		holder.postTitleTv.setText(listBean.postsTitle);
		holder.postDescTv.setText(UiTool.dealImageString(listBean.postsInfo,
				context));
		if (listBean.like) {
			// setCompoundDrawables draws with the drawable's own bounds, so these are set to its
			// minimum size first or the icon would not show.
			Drawable img = context.getResources().getDrawable(
					R.drawable.im_likes1);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			holder.zanBtn.setCompoundDrawables(img, null, null, null);
		} else {
			Drawable img = context.getResources().getDrawable(
					R.drawable.im_likes);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			holder.zanBtn.setCompoundDrawables(img, null, null, null);
		}
		holder.zanBtn
				.setText(StringTool.isNotNull(listBean.likeNum) ? listBean.likeNum
						: "0");
		holder.commentBtn
				.setText(StringTool.isNotNull(listBean.commentCount) ? listBean.commentCount
						: "0");

		// Both branches set an image so a recycled row never keeps the previous post's avatar.
		if(listBean.avatarUrl != null) {
			holder.userIconIv.setImageURI(Uri.parse(listBean.avatarUrl));
		} else {
			holder.userIconIv.setImageResource(R.drawable.ico_sq_tx);
		}
		// The first image is hidden when the post has none; both states are set again because rows
		// are recycled.
		if(listBean.firstPostsUrl != null) {
			holder.firstImgIv.setVisibility(View.VISIBLE);
			holder.firstImgIv.setImageURI(Uri.parse(listBean.firstPostsUrl));
		} else {
			holder.firstImgIv.setVisibility(View.GONE);
		}

		// A new listener is made on each bind and captures this row's position, post and view, so
		// a recycled row never acts on the item it showed before.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.re_zanBtn) {
					postOperaionImp.zanClick(position);
				} else if (view.getId() == R.id.re_shareBtn) {
					// The whole row view is passed so the share handler has the row to work with.
					postOperaionImp.shareClick(position, v);
				} else if (view.getId() == R.id.userIconIv
						|| view.getId() == R.id.userNameTv
						|| view.getId() == R.id.postTimeTv) {
					if (type == 1) {
						Intent intent = new Intent(context,
								OrganizationDetailActivity.class);
						intent.putExtra("assnId", listBean.assnId);
						intent.putExtra("plateId", listBean.plateId);
						context.startActivity(intent);
					} else {
						// When the post's card equals the user name from GlobalParams, the main
						// screen opens with type "4". Otherwise the user info screen opens with
						// the post's card and user id. If UiTool returns no class for the key,
						// nothing opens.
						if (GlobalParams.getUserName().equals(listBean.card)) {
							Class<?> descClass = UiTool
									.getUiClass(context, "uikey_main");
							if (descClass != null) {
								Intent intent = new Intent(context, descClass);
								intent.putExtra("type", "4");
								context.startActivity(intent);
							}
						} else {
							Class<?> descClass = UiTool
									.getUiClass(context, "uikey_user_info");
							if (descClass != null) {
								Intent intent = new Intent(context, descClass);
								intent.putExtra("CARD", listBean.card);
								intent.putExtra("userid", listBean.userId);
								context.startActivity(intent);
							}
						}
					}
				}
			}
		};
		holder.re_zanBtn.setOnClickListener(onClickListener);
		holder.re_shareBtn.setOnClickListener(onClickListener);
		holder.userIconIv.setOnClickListener(onClickListener);
		holder.userNameTv.setOnClickListener(onClickListener);
		holder.postTimeTv.setOnClickListener(onClickListener);

		return convertView;
	}

	/**
	 * Shows or hides the join count and the sponsor area from the post's fields. intentParams is
	 * parsed as a JSON object, and joinNumTv shows only when its isJoin value is "1". For example,
	 * {"isJoin":"1"} with joinNum "12" gives 12人已参与, while a blank joinNum gives 0人已参与.
	 */
	public void controlVisible(ViewHolder holder, PostListBean listBean) {
		if (StringTool.isNotNull(listBean.intentParams)) {
			HashMap map = (HashMap) JsonTool.parseObject(listBean.intentParams,
					HashMap.class);
			try {
				// A missing "isJoin" key or unparsable params throw here; the catch hides
				// joinNumTv.
				String isJoin = map.get("isJoin").toString();
				if ("1".equals(isJoin)) {
					holder.joinNumTv.setVisibility(View.VISIBLE);
					if (StringTool.isNotNull(listBean.joinNum)) {
						holder.joinNumTv.setText(listBean.joinNum + "人已参与");
					} else {
						holder.joinNumTv.setText("0人已参与");
					}
				} else {
					holder.joinNumTv.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.joinNumTv.setVisibility(View.GONE);
			}

		} else {
			holder.joinNumTv.setVisibility(View.GONE);
		}

		// With at least one sponsor, the first name goes in oneSponsorTv and the arrow shows only
		// for two or more. allSponsorTv lists every name on its own line, each followed by a
		// newline, so sponsors A and B give A, newline, B, newline.
		if (listBean.associationSponsorList != null
				&& listBean.associationSponsorList.size() > 0) {
			holder.sponsorLayout.setVisibility(View.VISIBLE);

			if (listBean.associationSponsorList.size() > 1) {
				holder.arrowIv.setVisibility(View.VISIBLE);
			} else {
				holder.arrowIv.setVisibility(View.GONE);
			}

			holder.oneSponsorTv
					.setText(listBean.associationSponsorList.get(0).sponsorName);

			String text = "";
			for (int i = 0; i < listBean.associationSponsorList.size(); i++) {
				text += listBean.associationSponsorList.get(i).sponsorName
						+ "\n";
			}
			holder.allSponsorTv.setVisibility(View.VISIBLE);
			holder.allSponsorTv.setText(text);
		} else {
			// With no sponsors, both the sponsor layout and the arrow are hidden.
			holder.sponsorLayout.setVisibility(View.GONE);
			holder.arrowIv.setVisibility(View.GONE);
		}

	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		public SimpleDraweeView userIconIv;
		public TextView userNameTv;
		public TextView postTimeTv;
		public TextView scanNumTv;
		public TextView postTitleTv;
		public TextView postDescTv;
		public SimpleDraweeView firstImgIv;
		
		public TextView zanBtn;
		public TextView shareBtn;
		public TextView commentBtn;
		public TextView commentNumTv;

		public RelativeLayout re_zanBtn;
		public RelativeLayout re_shareBtn;
		
		public RelativeLayout userLayout;

		public TextView joinNumTv;
		public LinearLayout sponsorLayout;
		public TextView oneSponsorTv;
		public TextView allSponsorTv;
		public ImageView arrowIv;
	}

	/**
	 * Implemented by the list's owner to act on like and share taps, where position indexes the
	 * list given to the adapter.
	 */
	public interface PostOperaionImp {
		void zanClick(int position);

		void shareClick(int position, View v);
	}
}
