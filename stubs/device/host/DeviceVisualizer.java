// Device stand-in for Robolectric: the Visualizer's capture size range and maximum capture rate,
// which Robolectric's own shadow leaves out.
package host;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class DeviceVisualizer extends ShadowVisualizer {
    @Implementation
    public static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    /** In millihertz. */
    @Implementation
    public static int getMaxCaptureRate() {
        return 20000;
    }
}
