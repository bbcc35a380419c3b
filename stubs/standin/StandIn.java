// Shared by the ad network stand-ins (no network's code): the bid the settings give a code id, and a video length and a small image generated for an ad's material.
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;

import java.io.ByteArrayOutputStream;

public final class StandIn {
    private StandIn() {
    }

    /** The bid in cents the settings' "bids" object gives codeId, 0 without one. */
    public static int bid(String codeId) {
        return AdTool.getAdTool().getAdxManager().getBid(codeId);
    }

    /** A video length in seconds taken from the code id, 15 to 30. */
    public static int videoSeconds(String codeId) {
        return 15 + Math.floorMod(String.valueOf(codeId).hashCode(), 16);
    }

    /** A PNG data URL of a width x height image in a colour taken from the code id. */
    public static String image(String codeId, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | String.valueOf(codeId).hashCode());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** A splash view that fills container: its title in the middle and a Skip button; onSkip and onClick are their taps. */
    public static FrameLayout splashView(ViewGroup container, String title, View.OnClickListener onSkip, View.OnClickListener onClick) {
        FrameLayout view = new FrameLayout(container.getContext());
        TextView text = new TextView(container.getContext());
        text.setText(title);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(container.getContext());
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setOnClickListener(onSkip);
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnClickListener(onClick);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
