/*
 * Each launch of the main activity runs the start checks. The update check reads a version file
 * from the server and offers a dialog; its confirm button queues one download, whose URL is built
 * from the file's path with spaces percent-encoded. With a customer signed in, the daily sign-in
 * awards 10 points and shows a star dialog. A second launch on the same day sends no sign-in
 * request, while a refused sign-in is asked again on the next launch.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** The checks at start: the update check and the daily sign-in. */
public class AppMainStartChecksTest extends ServerTestBase {

    private AppMainActivity launch() {
        return Robolectric.buildActivity(AppMainActivity.class).setup().get();
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        launch();
        waitFor(() -> dialogWith(R.id.txt_title) != null);
        Dialog dialog = dialogWith(R.id.txt_title);
        assertEquals("检查到新版本", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        DownloadManager manager = (DownloadManager) AppGlobal.mInstance.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://dev.update-server.example:8089/EldaraCare/mobile/downloadFile?path=upload/apk/EldaraHealth_V1.0.2.apk",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void updatePathIsEncodedInTheDownloadUrl() throws Exception {
        // Replaces the server's update file with one whose path has spaces, so the download URL
        // must carry them as %20.
        server.files.put("upload/version/EldaraHealth_version.xml", ("<update>\n<versionName>V1.0.3</versionName>\n"
                + "<url>upload/apk/Eldara Health V1.0.3.apk</url>\n</update>").getBytes(StandardCharsets.UTF_8));
        launch();
        waitFor(() -> dialogWith(R.id.txt_title) != null);
        dialogWith(R.id.txt_title).findViewById(R.id.btn_pos).performClick();
        DownloadManager manager = (DownloadManager) AppGlobal.mInstance.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://dev.update-server.example:8089/EldaraCare/mobile/downloadFile?path=upload/apk/Eldara%20Health%20V1.0.3.apk",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void signInShowsTheDayOnceADay() throws Exception {
        CustomerModel customer = login("13800000001");
        launch();
        waitFor(() -> dialogWith(R.id.iv_signStar) != null);
        ImageView star = (ImageView) dialogWith(R.id.iv_signStar).findViewById(R.id.iv_signStar);
        assertEquals(R.mipmap.signin_start_1, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(10, server.wallet.totalPoints(customer.getId()));
        // Calling the server op directly shows it has already recorded today's sign-in and refuses
        // a repeat.
        Map<String, Object> again = server.ops.get("custSignIn").handle(Collections.singletonMap("custId", customer.getId()));
        assertEquals("今天已签到", again.get("message"));
        // the next start the same day asks no more
        AtomicInteger calls = new AtomicInteger();
        StubServer.Op signIn = server.ops.get("custSignIn");
        // Wraps the op to count calls while keeping its answers; zero calls after the next launch
        // shows the app itself skips the request on the same day.
        server.ops.put("custSignIn", form -> {
            calls.incrementAndGet();
            return signIn.handle(form);
        });
        // Forgets the dialogs of the first launch, so the wait below can only be met by the second
        // launch's update dialog.
        ShadowDialog.reset();
        launch();
        waitFor(() -> dialogWith(R.id.txt_title) != null);
        assertEquals(0, calls.get());
        assertEquals(10, server.wallet.totalPoints(customer.getId()));
    }

    @Test
    public void refusedSignInIsTriedAgain() throws Exception {
        login("13800000002");
        StubServer.Op signIn = server.ops.get("custSignIn");
        server.ops.put("custSignIn", form -> StubServer.fail("系统繁忙"));
        launch();
        // The absence check relies on the sign-in answer being handled by the time the update
        // dialog shows.
        waitFor(() -> dialogWith(R.id.txt_title) != null);
        assertNull(dialogWith(R.id.iv_signStar));
        // With the real op back, the next launch shows the star, so the failed day was not marked
        // as signed in.
        server.ops.put("custSignIn", signIn);
        launch();
        waitFor(() -> dialogWith(R.id.iv_signStar) != null);
    }

    private CustomerModel login(String phone) {
        Map<String, Object> record = server.accounts.register(phone, "e10adc3949ba59abbe56e057f20f883e");
        CustomerModel customer = server.gson.fromJson(server.gson.toJson(record), CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(customer);
        return customer;
    }

    /**
     * Returns the first recorded dialog that is still showing and holds the view, or null; this
     * lets waitFor poll for a dialog that appears after a server reply.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }
}
