package liveon.does.com.realestateemployee.Custom;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Shows a message as a Toast. The view is the one the user tapped.
 */
public class CustomToast {

    public void Show_Toast(Context context, View view, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
