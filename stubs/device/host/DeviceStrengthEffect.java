// Device stand-in for Robolectric: an audio effect that supports strength and starts at strength
// 0; a strength set later is kept by ShadowAudioEffect. BassBoost and Virtualizer share the
// parameter numbers 0 (strength supported) and 1 (strength).
package host;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.shadows.ShadowAudioEffect;

public class DeviceStrengthEffect extends ShadowAudioEffect {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        int number = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
        if (number == 0) {
            return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1));
        }
        if (number == 1) {
            return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 0));
        }
        return super.getDefaultParameter(parameter);
    }
}
