/*
 * Robolectric tests of lost-and-found: the detail screen for a found and a lost item, posting a
 * comment, and LostAdapter's rows. Each test starts the stub backend and initialises Fresco before
 * any drawee view is built. item() fills every MyLost field the same way, so only pid and btype
 * tell the items apart.
 */
package com.evmenia.schoollife.lost;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaApplication;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.MyLost;
import com.evmenia.schoollife.lost.ui.activity.LostDetailActivity;
import com.evmenia.schoollife.lost.ui.adapter.LostAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.xn.evmenia.TestSupport.backend;
import static com.xn.evmenia.TestSupport.logIn;
import static com.xn.evmenia.TestSupport.settle;
import static com.xn.evmenia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LostTest {

    @Before
    public void setUp() {
        backend();
        // onCreate initialises Fresco only when the consent flag is saved, so the test does it
        // here before drawee views are inflated.
        BaApplication.getInstance().initThirdData();
    }

    /**
     * btype "0" makes a found item and any other value a lost one, which switches the detail
     * screen's time and place labels.
     */
    private static MyLost item(String pid, String btype) {
        MyLost lost = new MyLost();
        lost.pid = pid;
        lost.btype = btype;
        // A path on the server; showsImage expects it joined to the base URL.
        lost.price = "/upload/lost/umbrella.jpg";
        lost.pname = "雨伞";
        lost.pdescribe = "黑色长柄伞";
        lost.address = "图书馆二楼";
        lost.uname = "张三";
        lost.uphone = "13800000001";
        lost.bz = "请到一楼服务台领取";
        lost.pdata = "2026-12-01";
        lost.ptime = "2026-12-01 09:30";
        lost.bcount = "12";
        return lost;
    }

    private static LostDetailActivity open(MyLost lost) {
        // The item travels as the Serializable extra "myArticle".
        return Robolectric.buildActivity(LostDetailActivity.class,
                new Intent().putExtra("myArticle", lost)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean showsImage(View image) {
        // Passes when the controller's text contains the base URL followed by item()'s image path.
        return ((SimpleDraweeView) image).getController().toString().contains("http://203.0.113.9:8803/magus/upload/lost/umbrella.jpg");
    }

    @Test
    public void detailShowsTheItemAndItsComments() {
        LostDetailActivity detail = open(item("L001", "0"));
        assertEquals("失物招领", text(detail.getWindow().getDecorView(), R.id.tv_common_title));
        assertEquals("拾物时间：", text(detail.getWindow().getDecorView(), R.id.ptime_id));
        assertEquals("拾物地点：", text(detail.getWindow().getDecorView(), R.id.address_id));
        // Only checks that each field shows some text; exact values are not compared.
        for (int[] field : new int[][]{{R.id.pname}, {R.id.pdescribe}, {R.id.address}, {R.id.uname}, {R.id.uphone}, {R.id.bz}, {R.id.ptime}}) {
            assertTrue(text(detail.getWindow().getDecorView(), field[0]).length() > 0);
        }
        assertTrue(showsImage(detail.findViewById(R.id.detail_price)));
        // The comment count arrives asynchronously, so the test polls until it reads 1 for L001.
        waitFor(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.detail_commentsNum_tv)));
        // Two entries are expected for the one comment; the next test reads the comment row at
        // index 1.
        assertEquals(1 + 1, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());

        // The same pid with btype "1" switches both labels to the wording for a lost item.
        LostDetailActivity lost = open(item("L001", "1"));
        assertEquals("失物时间：", text(lost.getWindow().getDecorView(), R.id.ptime_id));
        assertEquals("失物地点：", text(lost.getWindow().getDecorView(), R.id.address_id));
    }

    @Test
    public void commentIsPostedWithTheUsersCardOrRefusedWhenEmpty() {
        // Logs in first so the comment is posted as this user.
        logIn("20230001", "123456");
        LostDetailActivity detail = open(item("L002", "1"));
        View root = detail.getWindow().getDecorView();
        // L002 starts with no comments.
        waitFor(() -> "0".equals(text(root, R.id.detail_commentsNum_tv)));

        // Empty text is refused with a toast, and after settle the count still reads 0.
        detail.findViewById(R.id.detail_buttom_send_btn).performClick();
        assertEquals("请填写评论内容！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("0", text(root, R.id.detail_commentsNum_tv));

        EditText comment = detail.findViewById(R.id.detail_buttom_comment_et);
        shadowOf(detail).setCurrentFocus(comment);
        comment.setText("是我的伞，谢谢！");
        detail.findViewById(R.id.detail_buttom_send_btn).performClick();
        // A successful post raises the count to 1, toasts the server's message and clears the
        // field.
        waitFor(() -> "1".equals(text(root, R.id.detail_commentsNum_tv)));
        assertEquals("成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", comment.getText().toString());
        ListView list = detail.findViewById(R.id.list);
        // Builds the comment row straight from the adapter at index 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("张三", text(row, R.id.message_uname));
        assertEquals("是我的伞，谢谢！", text(row, R.id.message_content));
    }

    @Test
    public void adapterShowsOneRowPerItem() {
        MyLost noImage = item("L003", "1");
        // The second item has no image path, so reusing row 0 for it must drop the first item's
        // image.
        noImage.price = null;
        LostAdapter adapter = new LostAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(item("L001", "0"), noImage));
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertTrue(showsImage(row.findViewById(R.id.iv_product_time_icon)));
        assertEquals("雨伞", text(row, R.id.article_list_pname));
        assertEquals("黑色长柄伞", text(row, R.id.article_list_pdescribe));
        // The count shows with its prefix and three trailing spaces.
        assertEquals("浏览：12   ", text(row, R.id.article_list_pcount));
        assertEquals("2026-12-01 09:30", text(row, R.id.article_list_ptime));
        // Passes row 0 as convertView, so the adapter must overwrite that row's image and texts.
        View reused = adapter.getView(1, row, null);
        assertFalse(showsImage(reused.findViewById(R.id.iv_product_time_icon)));
    }
}
