/*
 * Exercises FacebookSocialService's static entry points against a started MainActivity. A call
 * either starts a Facebook screen, which the test checks by action and request code and then
 * answers through GameTestSupport.answer, or prints a line the game would receive, captured with
 * printed. The token from a successful login answer is used by a later delete request. The last
 * test shows the launch intent's query string becoming the analytics source.
 */
package com.sdk.common;

import static com.peldenia.ddtank.GameTestSupport.answer;
import static com.peldenia.ddtank.GameTestSupport.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.peldenia.ddtank.GameTestSupport;
import com.peldenia.ddtank.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FacebookSocialServiceTest {

    @Test
    public void loginGivesTokenAndUserIdThenDeleteUsesIt() {
        MainActivity activity = GameTestSupport.start();
        FacebookSocialService.getAccessTokenAndUserId();
        // peek leaves the started screen queued, so answer can take it next.
        IntentForResult login = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        assertEquals(LoginManager.REQUEST_CODE_LOGIN, login.requestCode);
        Intent ok = new Intent().putExtra("access_token", "tok").putExtra("user_id", "u1");
        // answer runs inside printed, so the callback line printed while the result is handled is
        // what gets compared.
        assertEquals("nativeGetAccessTokenAndUserId(tok, u1)\n",
                printed(() -> answer(activity, Activity.RESULT_OK, ok)));
        // After a successful token fetch, the login flag stays false.
        assertFalse(FacebookSocialService.isFacebookLogin);

        FacebookSocialService.getAccessTokenAndUserId();
        // A cancelled login prints nothing.
        assertEquals("", printed(() -> answer(activity, Activity.RESULT_CANCELED, null)));

        // The delete goes out with token "tok" from the earlier successful answer; the cancelled
        // attempt did not replace it.
        assertEquals("GraphRequest(DELETE, /r9, Bundle[{}], token=tok)\n",
                printed(() -> FacebookSocialService.deleteRequest("r9")));
    }

    @Test
    public void shareAndGameRequestWithDefaults() {
        MainActivity activity = GameTestSupport.start();
        SDKSharingVO vo = new SDKSharingVO();
        vo._link = "https://x.io/p";
        FacebookSocialService.sharing(vo);
        // Sharing with only a link starts a plain activity, not one for a result, whose data is
        // that link.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.SHARE", share.getAction());
        assertEquals(Uri.parse(vo._link), share.getData());

        // Empty title and message and null data: the intent then carries one non-empty fallback as
        // both title and message, and an empty string as data.
        FacebookSocialService.sendRequest("a,b", "", "", null);
        IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(GameRequestDialog.ACTION_GAME_REQUEST, request.intent.getAction());
        assertEquals(GameRequestDialog.REQUEST_CODE_GAME_REQUEST, request.requestCode);
        String fallback = request.intent.getStringExtra("title");
        assertFalse(fallback.isEmpty());
        assertEquals(fallback, request.intent.getStringExtra("message"));
        assertEquals("", request.intent.getStringExtra("data"));
        assertEquals("a,b", request.intent.getStringExtra("to"));
        Intent sent = new Intent().putExtra("request_id", "r1")
                .putStringArrayListExtra("recipients", new ArrayList<>(Arrays.asList("a", "b")));
        // The callback text lists request_id and then each recipient as [index]='value', each
        // entry followed by a comma.
        assertEquals("nativeSendRequestCallback(request_id='r1',[0]='a',[1]='b',)\n",
                printed(() -> answer(activity, Activity.RESULT_OK, sent)));
    }

    @Test
    public void launchQueryBecomesAnalyticsSource() {
        // The query src=ad&c=5 is expected back as key='value', pairs in query order:
        // src='ad',c='5',.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("app://x?src=ad&c=5"));
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals("src='ad',c='5',", FacebookSocialService.getAnalysicSoruceURL());
        // Setting null leaves the stored source unchanged.
        FacebookSocialService.setAnalysicSoruceURL(null);
        assertEquals("src='ad',c='5',", FacebookSocialService.getAnalysicSoruceURL());
    }
}
