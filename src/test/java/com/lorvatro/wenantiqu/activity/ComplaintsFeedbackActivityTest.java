/*
 * Checks feedback submission against StubServer. A text padded with spaces is sent trimmed and
 * closes the screen with a thank-you toast. A blank text only shows a toast and sends no request.
 */
package com.lorvatro.wenantiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.server.StubServer;
import com.lorvatro.wenantiqu.server.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsFeedbackActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own feedback screen.
     */
    private final StubServer server = TestHelper.server();
    private final ComplaintsFeedbackActivity feedback =
            Robolectric.buildActivity(ComplaintsFeedbackActivity.class).setup().get();

    private void submit(String text) {
        ((EditText) feedback.findViewById(R.id.et_content)).setText(text);
        feedback.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void sendFeedbackThanksAndCloses() {
        submit("  结果太短了  ");
        TestHelper.waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server's last stored feedback is the input without its surrounding spaces.
        assertEquals("结果太短了", UserApi.feedback.get(UserApi.feedback.size() - 1));
    }

    @Test
    public void emptyFeedbackToastsAndSendsNothing() {
        int sent = server.received("/own/submitOpinionFeedback").size();
        submit("   ");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Lets any posted work run, so a request sent by mistake would have time to be counted.
        TestHelper.advance(500);
        assertEquals(sent, server.received("/own/submitOpinionFeedback").size());
        assertFalse(feedback.isFinishing());
    }
}
