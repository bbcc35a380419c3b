// Shared by the ad network stand-ins (no network's code): the bid the settings give a code id, and a small image generated for an ad's material.
package standin;

import android.graphics.Bitmap;
import android.util.Base64;

import com.lannevel.adx.sdk.AdTool;

import java.io.ByteArrayOutputStream;

public final class StandIn {
    private StandIn() {
    }

    /** The bid in cents the settings' "bids" object gives codeId, 0 without one. */
    public static int bid(String codeId) {
        return AdTool.getAdTool().getAdxManager().getBid(codeId);
    }

    /** A PNG data URL of a width x height image in a colour taken from the code id. */
    public static String image(String codeId, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | String.valueOf(codeId).hashCode());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }
}
