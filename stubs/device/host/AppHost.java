// Host stand-in: starts the app in Robolectric as Android's launcher does (create, start, resume,
// window focus) and prints what the main screen then shows. Run it with the README's start command.
package host;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.pc.music_equalizer.MainActivity;
import com.example.pc.music_equalizer.coding.rotate3d.Rotate3DView;
import com.music.equalizer.playandshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void launch() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        View[] pages = ((Rotate3DView) activity.findViewById(R.id.rotate3dView)).getRotate3DView();
        System.out.println("page: " + (pages[0].getVisibility() == View.VISIBLE ? "sound" : "equalizer"));
        System.out.println("preset: " + text(activity, R.id.presetSoundEffectName));
        System.out.println("bands 60 230 910 3.6k 14k: " + text(activity, R.id.eq60Text) + " " + text(activity, R.id.eq230Text)
                + " " + text(activity, R.id.eq910Text) + " " + text(activity, R.id.eq36kText) + " " + text(activity, R.id.eq14kText));
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
