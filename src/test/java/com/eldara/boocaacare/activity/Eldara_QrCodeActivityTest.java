/*
 * Shows the customer's QR code: the server makes a 300-pixel image, stores it, and the screen
 * loads it through downloadFile. An unknown customer id gets the server's message in a dialog and
 * no image. bitmapWidth returns -1 until the image view holds a bitmap, so the wait simply polls
 * it.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** My QR code, made by myQrCode and loaded through downloadFile. */
public class Eldara_QrCodeActivityTest extends ServerTestBase {

    @Test
    public void showsQrCodeServedByDownloadFile() throws Exception {
        Map<String, Object> record = server.accounts.register("13800000101", "e14fcd72fc01736928c70c08a0328de5");
        // Sets the name on the server's record itself, so the screen shows the name the server
        // returns.
        record.put("realName", "王秀英");
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        Eldara_QrCodeActivity qr = Robolectric.buildActivity(Eldara_QrCodeActivity.class).setup().get();
        ImageView image = (ImageView) qr.findViewById(R.id.eldara_image_erweima);
        waitFor(() -> bitmapWidth(image.getDrawable()) == 300);
        // The generated image is kept on the server under the customer's id.
        assertNotNull(server.files.get("upload/qrcode/" + record.get("id") + ".png"));
        assertEquals("王秀英", ((TextView) qr.findViewById(R.id.bc_info_name)).getText().toString());
    }

    @Test
    public void unknownCustomerGetsTheServerMessage() throws Exception {
        // Id 999 was never registered, so the server answers with its "user does not exist"
        // message.
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson("{\"id\":\"999\"}", CustomerModel.class));
        Eldara_QrCodeActivity qr = Robolectric.buildActivity(Eldara_QrCodeActivity.class).setup().get();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_msg);
            return message != null && "用户不存在".equals(message.getText().toString());
        });
        assertNull(((ImageView) qr.findViewById(R.id.eldara_image_erweima)).getDrawable());
    }

    private static int bitmapWidth(Drawable drawable) {
        // Any drawable that is not a bitmap, including null, counts as -1.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }
}
