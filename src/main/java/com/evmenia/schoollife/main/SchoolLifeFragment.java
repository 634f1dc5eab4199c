/*
 * Builds the campus home tab from a menu list fetched from the server. getData posts the token and
 * the model code "XYSH". The reply handler sorts each MenuBean into a carousel, two header
 * shortcuts, the scrolling list or a hidden list, then rebinds all three views. Every tap, on a
 * carousel page, a shortcut or a list row, goes through getForwardIntent with the bean's
 * androidParam and, when an intent comes back, passes the bean's menuName as "title". initView
 * must run before getData, because the reply writes into the views and the adapter that initView
 * creates.
 */
package com.evmenia.schoollife.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonViewPager;
import com.evmenia.schoollife.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SchoolLifeFragment extends BaseFragment {
    private ArrayList<MenuBean> menuBeans;
    private ArrayList<MenuBean> menuTopBeans;
    private ArrayList<MenuBean> menuBeansHide;
    /**
     * Sent as MODEL_CODE to select which menus the server returns.
     */
    private final String modeCode = "XYSH";
    private ProgressDialog mProgressDialog;

    private View view;
    private FrameLayout viewPagerContainer;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    private TextView leftTitleTv;
    private TextView rightTitleTv;
    private SimpleDraweeView leftIconIv;
    private SimpleDraweeView rightIconIv;
    private SchoolLifeListAdapter adapter;
    /**
     * Carousel beans and their icon URLs are added in matching order, so carousel page i maps to
     * menuBeansImg.get(i).
     */
    private ArrayList<MenuBean> menuBeansImg=new ArrayList();
    private CommonViewPager mViewPager;
    private ListView listview;
    private ArrayList<String> imageUrls=new ArrayList<>();




    /**
     * The lists are created here rather than in the reply. initView hands menuBeans to the
     * adapter, and the reply handler clears and refills these same lists in place; reassigning
     * them would leave the adapter pointing at stale data.
     */
    public SchoolLifeFragment(){
        menuBeans=new ArrayList<>();
        menuTopBeans= new ArrayList<>();
        menuBeansHide= new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_schoollife, null);
        initView();
        getData();
        return view;
    }

    public void getData(){
        Map<String,String> params = new HashMap<String, String>();
        // The token parameter is filled with the stored user password.
        params.put("token", GlobalParams.getUserPassword());
        params.put("MODEL_CODE", modeCode);
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        NetParam netParam = new NetParam(getActivity(),"/commonalityapi/queryCommoalityMenu",params, new BaseHandler(getActivity()){
            @Override
            public void handleFirst() {
                // Closes the progress dialog that getData opens just before sending the request.
                UiTool.closeProgress(mProgressDialog);
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // Clearing every list first means a repeated getData rebuilds the screen instead
                // of appending duplicates.
                menuTopBeans.clear();
                menuBeans.clear();
                menuBeansHide.clear();

                menuBeansImg.clear();
                imageUrls.clear();
                ArrayList<MenuBean> temp = (ArrayList<MenuBean>) JsonTool.parseObject(detail,
                        new TypeToken<ArrayList<MenuBean>>() {
                        }.getType());
                // Beans are sorted in server order. menuDesc "LB" sends a bean to the carousel
                // whatever its status. Otherwise, status "1" fills the two header shortcuts first
                // and then the list, and anything else goes to menuBeansHide. For example,
                // status-"1" beans A, B and C with an "LB" bean between them give A and B as
                // shortcuts and C as the only list row.
                int count=0;//只选取权限的前两个
                for(int i=0;i<temp.size();i++){
                    if("LB".equals(temp.get(i).menuDesc)){
                        //如果是图片
                        menuBeansImg.add(temp.get(i));
                        imageUrls.add(temp.get(i).iconUrl);
                    }else if("1".equals(temp.get(i).status)){
                        if(count<2){
                            menuTopBeans.add(temp.get(i));
                        }else{
                            menuBeans.add(temp.get(i));
                        }
                        count++;
                    }else{
                        menuBeansHide.add(temp.get(i));
                    }
                }
                  bindTopData();
                // menuBeans is the very list the adapter was built with, so a notify is enough to
                // show the new rows.
                adapter.notifyDataSetChanged();
                // A new pager is built on each reply and replaces the old one in the container, so
                // the carousel always reflects the current imageUrls.
                mViewPager = new CommonViewPager(getActivity(), imageUrls, true, new CommonViewPager.ClickIF() {
                    @Override
                    public void onPagerClick(int index) {
                        Intent intent = getForwardIntent(menuBeansImg.get(index).androidParam);
                        if(intent!=null) {
                            intent.putExtra("title", menuBeansImg.get(index).menuName);
                            startActivity(intent);
                        }
                    }
                });
                viewPagerContainer.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                viewPagerContainer.addView(mViewPager, layoutParams);
                mViewPager.start();

            }
        }, 1);
        new NetConnect().addNet(netParam);
    }
    /**
     * With no shortcut beans, the parent view of rightContainer is hidden. With one, only
     * rightContainer is hidden. With two, both sides are filled. Icons are set only when iconUrl
     * is non-empty, and titles go through StringTool.getNotNullStr.
     */
    public void bindTopData(){
        if(menuTopBeans.size()>0){
           MenuBean leftBean=menuTopBeans.get(0);
            if(StringTool.isNotNull(leftBean.iconUrl)){
                leftIconIv.setImageURI(Uri.parse(leftBean.iconUrl));
            }
            leftTitleTv.setText( StringTool.getNotNullStr(leftBean.menuName));
            if(menuTopBeans.size()>1){
                MenuBean rightBean=menuTopBeans.get(1);
                if(StringTool.isNotNull(rightBean.iconUrl)){
                    rightIconIv.setImageURI(Uri.parse(rightBean.iconUrl));
                }
                rightTitleTv.setText( StringTool.getNotNullStr(rightBean.menuName));
            }else{
                rightContainer.setVisibility(View.GONE);
            }
        }else{
            ((View)rightContainer.getParent()).setVisibility(View.GONE);
        }
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=null;
                // The left container opens menuTopBeans index 0 and the right one index 1, the
                // order in which the reply handler filled them.
                if(v.getId() ==R.id.leftContainer){
                    intent= getForwardIntent(menuTopBeans.get(0).androidParam);
                    if(intent!=null) {
                        intent.putExtra("title" , menuTopBeans.get(0).menuName);
                    }
                }else if(v.getId()==R.id.rightContainer){
                    intent= getForwardIntent(menuTopBeans.get(1).androidParam);
                    if(intent!=null) {
                        intent.putExtra("title" , menuTopBeans.get(1).menuName);
                    }
                }
                if(intent!=null) {
                    startActivity(intent);
                }
            }
        };
        leftContainer.setOnClickListener(clickListener);
        rightContainer.setOnClickListener(clickListener);
    }
    private void initView() {
        TextView titleTv = view.findViewById(R.id.tv_common_title);
        titleTv.setText("校园");
        View viewHeader= View.inflate(getActivity(),R.layout.view_schoolife_main_header,null);
        leftIconIv = viewHeader.findViewById(R.id.leftIconIv);
        rightIconIv = viewHeader.findViewById(R.id.rightIconIv);
        leftContainer = viewHeader.findViewById(R.id.leftContainer);
        rightContainer = viewHeader.findViewById(R.id.rightContainer);
        leftTitleTv = viewHeader.findViewById(R.id.leftTitleTv);
        rightTitleTv = viewHeader.findViewById(R.id.rightTitleTv);
        // This tab has no back button, so it is hidden.
        View backbt=view.findViewById(R.id.common_back_btn);
        backbt.setVisibility(View.GONE);
        listview = view.findViewById(R.id.communityList);
        // The shortcut header becomes list position 0, which shifts every menu row down by one.
        listview.addHeaderView(viewHeader);
        viewPagerContainer=view.findViewById(R.id.viewPagerContainer);
        adapter = new SchoolLifeListAdapter(getContext(), menuBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the header view
                int i = position - 1;
                // Taps on the header give a negative index and are ignored. menuBeans row n sits
                // at position n + 1, so position 3 opens menuBeans.get(2).
                if(i < 0) {
                    return;
                }
                Intent intent = getForwardIntent(menuBeans.get(i).androidParam);
                if(intent!=null) {
                    intent.putExtra("title" , menuBeans.get(i).menuName);
                    startActivity(intent);
                }
            }
        });
    }



    @Override
    public void onStart() {
        super.onStart();
        // mViewPager exists only after the first reply, so until then both calls are skipped. Once
        // it is built, it is stopped in onStop and started again in onStart.
        if (mViewPager != null) {
            mViewPager.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mViewPager != null) {
            mViewPager.stop();
        }
    }


}
