/*
 * Blurs a bitmap in place with the RenderScript intrinsic blur and returns that same bitmap
 * instance. Each call creates its own RenderScript context, allocations and script, and the
 * finally block destroys them, so no state carries over between calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@Deprecated
public class RenderScriptBlur {

    @TargetApi(18)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        Bitmap output = bitmap;

        RenderScript rs = null;
        Allocation input = null;
        Allocation output_a = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            // The output allocation reuses the input's type, so the blurred pixels copy back into
            // the source bitmap with matching size and format.
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output_a = Allocation.createTyped(rs, input.getType());


            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            // ScriptIntrinsicBlur accepts radii above 0 up to 25, and setRadius throws for values
            // outside that range.
            blur.setRadius(radius);
            blur.forEach(output_a);
            // Writing over the source pixels is why output can simply alias the input bitmap.
            output_a.copyTo(bitmap);

        } finally {
            if (rs != null) {
                // From API 23, releaseAllContexts tears down every RenderScript context in the
                // process, not only this one.
                if (Build.VERSION.SDK_INT >= 23) {
                    RenderScript.releaseAllContexts();
                } else {
                    rs.destroy();
                }
            }
            if (input != null)
                input.destroy();
            if (output_a != null)
                output_a.destroy();
            if (blur != null)
                blur.destroy();
        }
        return output;
    }
}
