/*
 * Runs the student-card and help-centre journeys against the in-process server, checking both the
 * screens and the server's tables. Each test logs in through the AccountTest helpers and clicks
 * views to move between screens. Each screen the app starts is built by the test before it is
 * used. scan puts the code to answer in the zxing.code property, grants the camera request, runs
 * the capture screen and hands its result back to the card screen. clearSettings removes that
 * property after every test, so a scanned code never reaches a later test.
 */
package com.qr.studytravel;

import static com.qr.studytravel.AccountTest.click;
import static com.qr.studytravel.AccountTest.logIn;
import static com.qr.studytravel.AccountTest.open;
import static com.qr.studytravel.AccountTest.started;
import static com.qr.studytravel.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qr.studytravel.ui.guard.manager.GuardManagerActivity;
import com.qr.studytravel.ui.issue.IssueActivity;
import com.qr.studytravel.ui.issue.IssueDetailActivity;
import com.qr.studytravel.ui.issue.IssueListActivity;
import com.qr.studytravel.webview.PWebActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

public class CardHelpTest extends AppTest {
    @After
    public void clearSettings() {
        System.clearProperty("zxing.code");
    }

    /** Scans with the scanner stand-in answering the code, as the user does after granting the camera. */
    static void scan(GuardManagerActivity g, String code) {
        System.setProperty("zxing.code", code);
        click(g, R.id.ivScan);
        // A grant result of 0 equals PackageManager.PERMISSION_GRANTED, so the screen goes on as
        // if the user allowed the camera.
        g.onRequestPermissionsResult(g.getPERMISSION(), new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // The capture screen is built from the same intent the card screen launched. Its result
        // code and data are then delivered back to g, as the system does when a started screen
        // finishes.
        Intent i = started(CaptureActivity.class);
        Activity c = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
        shadowOf(g).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** J18: with no card, a scanned non-card is refused, a scanned card is bound and its page opens. */
    @Test
    public void J18_studentCard() {
        click(logIn("13900000000", "abc123"), R.id.linearlayout_mine_yanxueweishi);
        GuardManagerActivity g = open(GuardManagerActivity.class);
        // The check is negated: the screen must still be open after 2 s of idling. idleUntil
        // returns false only when that time runs out without g finishing.
        assertTrue(!idleUntil(g::isFinishing, 2000)); // the empty card list keeps the screen open
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission is granted on the application before scanning, and it stays granted
        // for both scans below.
        scan(g, "hello");
        assertEquals("您扫码的不是学生卡哦", toast());
        // Only the part before '@' is expected in the IMEI field, as the next assertion shows.
        scan(g, "860000000000077@小雨");
        assertEquals("860000000000077", ((EditText) g.findViewById(R.id.etIMEI)).getText().toString());
        click(g, R.id.tvAddStudentCard);
        // Adding the card finishes the screen. The server's cards table is then searched by its
        // IMEI key to prove the card was bound.
        assertTrue(idleUntil(g::isFinishing));
        assertTrue(ReplacementServer.table("cards").stream().anyMatch(c -> "860000000000077".equals(c.get("IMEI"))));
        PWebActivity p = open(PWebActivity.class);
        WebView web = p.findViewById(R.id.webView);
        // The page URL carries the bound IMEI and a URL-encoded name parameter.
        assertEquals("http://api.campus-trips.example/h5/student_card?imei=860000000000077&name=%E5%AE%B6%E9%95%BF",
                shadowOf(web).getLastLoadedUrl());
    }

    /** J19: the help centre shows both previews; "more" lists the FAQ, an item shows its text. */
    @Test
    public void J19_helpCentre() {
        click(logIn("13800000000", "123456"), R.id.llHelper);
        IssueActivity i = open(IssueActivity.class);
        assertTrue(idleUntil(() -> texts(i).contains("如何报名研学课程？") && texts(i).contains("新手指引：第一次使用")));
        click(i, R.id.llIssue);
        IssueListActivity list = open(IssueListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits until three rows are laid out, so that index 1 below is the second FAQ item.
        assertTrue(idleUntil(() -> rv.getChildCount() == 3));
        rv.getChildAt(1).performClick();
        IssueDetailActivity d = open(IssueDetailActivity.class);
        TextView content = d.findViewById(R.id.tvContent);
        // The comparison trims the shown text, so surrounding whitespace in the content does not
        // fail it.
        assertTrue(idleUntil(() -> content.getText().toString().trim().equals("在登录页点击“忘记密码”，通过短信验证码重置。")));
    }

    /** J21: an appeal from the help centre is posted and the server's answer shown. */
    @Test
    public void J21_appeal() {
        click(logIn("13800000000", "123456"), R.id.llHelper);
        IssueActivity i = open(IssueActivity.class);
        click(i, R.id.clAppeal);
        // The feedback dialog is looked up by its tag once it has been added, and its view is
        // taken from the fragment.
        idleUntil(() -> i.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment") != null);
        View d = ((DialogFragment) i.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment")).getView();
        ((EditText) d.findViewById(R.id.editText_feed_back_message)).setText("机构信息有误");
        d.findViewById(R.id.button_feed_back_message_submit).performClick();
        assertTrue(idleUntil(() -> "提交成功，感谢您的反馈".equals(toast())));
        // The appeal must be stored in the server's complaints table with the exact text typed.
        assertTrue(ReplacementServer.table("complaints").stream().anyMatch(c -> "机构信息有误".equals(c.get("content"))));
    }
}
