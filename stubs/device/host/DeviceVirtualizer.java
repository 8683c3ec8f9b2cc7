// Device stand-in for Robolectric: a Virtualizer that supports strength (see DeviceStrengthEffect).
package host;

import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implements;

@Implements(Virtualizer.class)
public class DeviceVirtualizer extends DeviceStrengthEffect {
}
