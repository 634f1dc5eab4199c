/*
 * Shows one lost-and-found entry and its comment thread on a single screen. onCreate reads the
 * MyLost passed as the "myArticle" intent extra. setUpView builds a ListView whose header holds
 * the entry's fields and creates the inherited handler. initData fills that header and then calls
 * getData. Both network calls share the one handler: request code 2 loads the comments and request
 * code 1 posts a new one, and each reply is parsed as a comment list that replaces the list's
 * adapter.
 */
package com.evmenia.schoollife.lost.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.Message;
import com.evmenia.schoollife.lost.entity.MyLost;
import com.evmenia.schoollife.lost.ui.adapter.LostMessgeAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LostDetailActivity extends BaseActivity {

    private  SimpleDraweeView price;  //price
    private  TextView pname; //pname
    private  TextView ptimeId;
    private  TextView addressId;
    private  TextView pdescribe; //pdescribe
    private  TextView address; //address
    private  TextView ptime;
    private  TextView uname; //uname
    private  TextView uphone; //uphone
    private  TextView bz; //bz
    private  TextView detailCommentsNumTv;
    private Button commentBtn;
    private EditText commentEt;
    private MyLost myArticle;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lost_detail);
        // Read before setUpView and initData. initData dereferences myArticle, and getData sends
        // its pid through the handler that setUpView creates, so this order cannot be swapped.
        myArticle = (MyLost) getIntent().getSerializableExtra("myArticle");
        setUpView();
        initData();
    }

    private void setUpView(){
        listView = findViewById(R.id.list);
        // The item's details live in a header view that is added to the list, so they scroll
        // together with the comments. The send button and input box are looked up on the activity
        // layout instead, so they stay fixed on screen.
        View view = getLayoutInflater().inflate(R.layout.view_lost_detail_header, null);
        ((TextView)view.findViewById(R.id.tv_common_title)).setText("失物招领");
        price = view.findViewById(R.id.detail_price);
        pname = view.findViewById(R.id.pname);
        pdescribe = view.findViewById(R.id.pdescribe);
        address = view.findViewById(R.id.address);
        uname = view.findViewById(R.id.uname);
        uphone = view.findViewById(R.id.uphone);
        bz = view.findViewById(R.id.bz);
        ptime = view.findViewById(R.id.ptime);
        addressId = view.findViewById(R.id.address_id);
        ptimeId = view.findViewById(R.id.ptime_id);
        detailCommentsNumTv = view.findViewById(R.id.detail_commentsNum_tv);
        commentBtn = findViewById(R.id.detail_buttom_send_btn);
        commentEt = findViewById(R.id.detail_buttom_comment_et);

        listView.addHeaderView(view);
        // handler and netConnect are not declared in this class, so they come from BaseActivity.
        // handleMsg branches on the request code that each NetParam was given.
        handler = new BaseHandler(LostDetailActivity.this, false){
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch(returnCode) {
                    // Handles the reply to submitComment (code 1). The reply is parsed as the
                    // whole comment list and replaces the adapter. The count, the cleared input,
                    // the toast and the hidden keyboard happen only when that list is non-empty,
                    // so an empty reply leaves the typed text in place.
                    case 1: {
                        ArrayList<Message> commentList = (ArrayList<Message>) JsonTool.parseObject(detail,
                                new TypeToken<ArrayList<Message>>() {
                                }.getType());
                        if(!commentList.isEmpty()){
                            detailCommentsNumTv.setText(""+commentList.size());
                            LostMessgeAdapter adapter = new LostMessgeAdapter(LostDetailActivity.this,commentList);
                            listView.setAdapter(adapter);
                            commentEt.setText("");
                            UiTool.showToast(LostDetailActivity.this,"成功！");
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(LostDetailActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    }

                    // Handles the reply to getData (code 2). The count is set even for an empty
                    // list, so an item with no comments shows 0.
                    case 2: {
                        ArrayList<Message> temp = (ArrayList<Message>) JsonTool.parseObject(detail,
                                new TypeToken<ArrayList<Message>>() {
                                }.getType());
                        detailCommentsNumTv.setText(""+temp.size());
                        LostMessgeAdapter adapter = new LostMessgeAdapter(LostDetailActivity.this,temp);
                        listView.setAdapter(adapter);
                        break;
                    }
                }
            }
        };

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and sends nothing.
                if(TextUtils.isEmpty(commentEt.getText().toString())){
                    UiTool.showToast(LostDetailActivity.this,"请填写评论内容！");
                }else {
                    submitComment();
                }
            }
        });

    }

    /**
     * Posts the comment text with the item's pid, a fixed mtype of "1" and the current user name
     * as card. The reply lands in case 1 of the handler.
     */
    private void submitComment(){
        String content = commentEt.getText().toString();
        Map<String,String> params = new HashMap<>();
        params.put("pid", myArticle.pid);
        params.put("mcontent", content);
        params.put("mtype", "1");
        params.put("card",GlobalParams.getUserName());
        NetParam netParam = new NetParam(LostDetailActivity.this,"/articleappapi/addMessage",params,handler,1);
        netConnect.addNet(netParam);
    }
    /**
     * Asks for this item's comments by pid. The reply lands in case 2 of the handler.
     */
    private void getData(){

        Map<String,String> params = new HashMap<>();
        params.put("pid", myArticle.pid);
        NetParam netParam = new NetParam(LostDetailActivity.this,"/articleappapi/queryMessages",params,handler,2);
        netConnect.addNet(netParam);
    }

    private void initData(){
        // The price field holds an image path, not an amount. It is appended to Constant.BASE_URL,
        // so a value of uploads/a.jpg loads BASE_URL followed by uploads/a.jpg. When the field is
        // empty, the image view is left untouched.
        if(StringTool.isNotNull(myArticle.price)){
            String url = Constant.BASE_URL+myArticle.price;
            Uri uri = Uri.parse(url);
            price.setImageURI(uri);
        }

        // btype "0" picks one pair of time and place labels. Any other value, null included, picks
        // the other pair.
        if("0".equals(myArticle.btype)){
            ptimeId.setText("拾物时间：");
            addressId.setText("拾物地点：");
        }else{
            ptimeId.setText("失物时间：");
            addressId.setText("失物地点：");
        }
         pname.setText(myArticle.pname); //pname
        pdescribe.setText(myArticle.pdescribe); //pdescribe
        address.setText(myArticle.address); //address
        uname.setText(myArticle.uname); //uname
        uphone.setText(myArticle.uphone); //uphone
        bz.setText(myArticle.bz);//bz

        // The time comes from pdata. When pdata is null, the ptime view keeps whatever its layout
        // set.
        if(myArticle.pdata!=null)
            ptime.setText(myArticle.pdata);

        // Comments are fetched last, after every header field is filled.
        getData();
    }
}
