// Device stand-in for Robolectric: a BassBoost that supports strength (see DeviceStrengthEffect).
package host;

import android.media.audiofx.BassBoost;

import org.robolectric.annotation.Implements;

@Implements(BassBoost.class)
public class DeviceBassBoost extends DeviceStrengthEffect {
}
